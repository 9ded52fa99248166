/*
 * Serves sys_param lookups at /{version}/params. Version 1 returns the rows of a group, and
 * version 2 returns one named row. Each handler checks the query map with MapValidator before it
 * calls SysParamService, so a bad request never reaches the database.
 */
package com.alrevel.example;

import com.alrevel.core.actionResult.Json;
import com.alrevel.core.controller.JdsController;
import com.alrevel.core.handler.ApiVersion;
import com.alrevel.core.service.SysParamService;
import com.alrevel.core.validator.MapValidator;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class ParamController extends JdsController {

    @Resource
    SysParamService sysParamService;

    /**
     * The parameters of a group.
     */
    @ApiVersion("1")
    @GetMapping("/{version}/params")
    public Json params(@RequestParam Map<String, Object> query) {
        // A missing group, or one that fails the lowercase-letters pattern, stops the request with
        // code 400 before any query runs.
        MapValidator.init(query).key("group").required("group is required").regex("[a-z]+", "group takes a-z only").validate(400);
        // Passing true selects rows by parent_key, so the list holds every row whose parent is the
        // group.
        return json(sysParamService.getSysParam((String) query.get("group"), true));
    }

    /**
     * Version 2 answers one parameter of the group, by name.
     */
    @ApiVersion("2")
    @GetMapping("/{version}/params")
    public Json param(@RequestParam Map<String, Object> query) {
        // Both keys must be present; no pattern applies here, unlike version 1.
        MapValidator.init(query).key("group").required("group is required").key("name").required("name is required").validate(400);
        // The name is matched against param_name within the group, and SysParamService gives null
        // when no row matches.
        return json(sysParamService.getSysParam((String) query.get("group"), (String) query.get("name")));
    }
}
