/*
 * Stand-in for the com.extm data layer: a JdbcTemplate on the DataSource that Db was given.
 */
package com.extm.statement;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class SessionTemplate extends JdbcTemplate {

    public SessionTemplate(DataSource dataSource) {
        super(dataSource);
    }
}
