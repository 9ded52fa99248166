/*
 * Spring service that holds whatever SqlSessionTemplate is passed to its setter and returns it
 * from the getter.
 */
package com.alrevel.core.dao;

import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Service;

@Service
@Order(Ordered.HIGHEST_PRECEDENCE)
public class BaseDaoImpl implements  BaseDao {

    /**
     * Not injected here; it stays null until setSqlSessionTemplate is called.
     */
    public SqlSessionTemplate sqlSessionTemplate;

    @Override
    public void setSqlSessionTemplate(SqlSessionTemplate sqlSession) {
        this.sqlSessionTemplate = sqlSession;
    }

    @Override
    public SqlSessionTemplate getSqlSessionTemplate() {
        return sqlSessionTemplate;
    }

}
