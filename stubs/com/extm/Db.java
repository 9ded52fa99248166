/*
 * Stand-in for the com.extm data layer, which no registry serves: a static facade on Spring JDBC,
 * so that its statements join Spring-managed transactions.
 */
package com.extm;

import com.extm.activerecord.Entity;
import com.extm.statement.SessionTemplate;
import com.extm.statement.Statement;

import javax.sql.DataSource;

public class Db {

    private static SessionTemplate sessionTemplate;

    /**
     * Called once at start-up with the application's DataSource.
     */
    public static void init(DataSource dataSource) {
        sessionTemplate = new SessionTemplate(dataSource);
    }

    public static SessionTemplate session() {
        return sessionTemplate;
    }

    public static Statement table(String table) {
        return new Statement(sessionTemplate, table);
    }

    public static Statement session(Entity entity) {
        return table(entity.tableName());
    }
}
