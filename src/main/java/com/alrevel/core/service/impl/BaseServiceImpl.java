/*
 * Spring service bean that implements BaseService. Each db call is handed to the matching static
 * Db method and its result is returned as is. The class keeps no state of its own.
 */
package com.alrevel.core.service.impl;

import com.extm.Db;
import com.extm.activerecord.Entity;
import com.extm.statement.SessionTemplate;
import com.extm.statement.Statement;
import com.alrevel.core.service.BaseService;

import org.springframework.stereotype.Service;

@Service
public class BaseServiceImpl implements BaseService {


    @Override
    public SessionTemplate db() {
        SessionTemplate session = Db.session();
        return session;
    }

    @Override
    public Statement db(String table) {
        Statement statement = Db.table(table);
        return statement;
    }

    @Override
    public Statement db(Entity entity) {
        Statement statement = Db.session(entity);
        return statement;
    }

}
