/*
 * Writes system log rows to sys_log and reads parameter rows from sys_param, each through the
 * inherited db(table) statement builder. Parameters form groups linked by parent_key, and each row
 * also has its own param_key and param_name, which the lookups below choose between.
 */
package com.alrevel.core.service.impl;

import com.alrevel.core.service.SysParamService;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * @Descrip 系统参数Service: sys_log rows written, sys_param rows read, through db(table).
 */
@Service
public class SysParamServiceImpl extends BaseServiceImpl implements SysParamService {

    @Override
    public void saveLog(String content) {
        // The short form logs with type 0 and an empty title, which ServiceTest checks.
        saveLog(0, "", content);
    }

    @Override
    public void saveLog(int logType, String title, String content) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("log_type", logType);
        row.put("title", title);
        row.put("content", content);
        // create_time is stamped here, so callers never pass it.
        row.put("create_time", new Date());
        db("sys_log").insert(row);
    }

    /**
     * isCluster: the rows of the group paramKey; otherwise the rows whose param_key is paramKey.
     */
    @Override
    public List getSysParam(String paramKey, Boolean isCluster) {
        // Example: rows (title, site), (lang, site) and (title, mail); parent_key site gives two
        // rows, and param_key title also gives two.
        return db("sys_param").where(isCluster ? "parent_key" : "param_key", paramKey).find();
    }

    @Override
    public Map getSysParam(String paramKey, String humpName) {
        // first() yields null when nothing matches, and a single row even if group and name
        // repeat.
        return db("sys_param").where("parent_key", paramKey).where("param_name", humpName).first();
    }
}
