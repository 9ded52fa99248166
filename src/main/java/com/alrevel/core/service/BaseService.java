package com.alrevel.core.service;

import com.extm.activerecord.Entity;
import com.extm.statement.SessionTemplate;
import com.extm.statement.Statement;

/**
 * Accessors for the Db layer: a session, a statement for a named table, or a statement for an
 * entity.
 */
@Deprecated
public interface BaseService {


    /**
     * 获取数据库基本操作对象
     * @return SessionTemplate
     */
    SessionTemplate db();

    /**
     * 获取数据库操作对象
     * @param table 表名
     * @return Statement
     */
    Statement db(String table);

    /**
     * 根据实体对象获取数据库操作对象
     * @param entity entity实体对象
     * @return Statement
     */
    Statement db(Entity entity);



}
