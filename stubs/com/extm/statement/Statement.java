/*
 * Stand-in for the com.extm data layer: operations on one table, run through a JdbcTemplate with
 * every value passed as a parameter.
 */
package com.extm.statement;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.JdbcTemplate;

public class Statement {

    private final JdbcTemplate jdbcTemplate;
    private final String table;
    private final Map<String, Object> conditions = new LinkedHashMap<>();

    public Statement(JdbcTemplate jdbcTemplate, String table) {
        this.jdbcTemplate = jdbcTemplate;
        this.table = table;
    }

    /**
     * Adds the condition column = value; conditions are joined with "and".
     */
    public Statement where(String column, Object value) {
        conditions.put(column, value);
        return this;
    }

    public List<Map<String, Object>> find() {
        String where = conditions.keySet().stream().map(p -> p + " = ?").collect(Collectors.joining(" and "));
        String sql = "select * from " + table + (conditions.isEmpty() ? "" : " where " + where);
        return jdbcTemplate.queryForList(sql, conditions.values().toArray());
    }

    /**
     * The first row found, or null when there is none.
     */
    public Map<String, Object> first() {
        List<Map<String, Object>> rows = find();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int insert(Map<String, Object> row) {
        String sql = String.format("insert into %s (%s) values (%s)", table, String.join(", ", row.keySet()),
                String.join(", ", Collections.nCopies(row.size(), "?")));
        return jdbcTemplate.update(sql, row.values().toArray());
    }
}
