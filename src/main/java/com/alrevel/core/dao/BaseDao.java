/*
 * Contract for storing and handing back a MyBatis SqlSessionTemplate.
 */
package com.alrevel.core.dao;

import org.mybatis.spring.SqlSessionTemplate;

public interface BaseDao {

     void setSqlSessionTemplate(SqlSessionTemplate sqlSession);

     SqlSessionTemplate getSqlSessionTemplate();
}
