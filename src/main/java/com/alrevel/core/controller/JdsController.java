package com.alrevel.core.controller;

import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSON;
import com.extm.Db;
import com.extm.model.PageResult;
import com.extm.statement.Statement;
import com.alrevel.core.actionResult.Excel;
import com.alrevel.core.actionResult.Json;
import com.alrevel.core.actionResult.Pdf;
import com.alrevel.core.actionResult.Text;
import com.alrevel.core.actionResult.View;
import com.alrevel.core.common.KendoResult;
import com.alrevel.core.enums.DataResultFormat;
import com.alrevel.core.utils.BaseUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;

/**
 * Base controller for subclasses: helpers that build View, Json, Pdf, Excel, Text and File results
 * instead of writing to the response directly.
 */
@Controller
public class JdsController {

    public Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * 请求类
     */
    @Resource
    HttpServletRequest request;

    /**
     * 用於簡化Db.table(tableName)
     *
     * @param table 表名
     * @return
     */
    public Statement db(String table) {
        Statement statement = Db.table(table);
        return statement;
    }

    /**
     * 返回视图
     * 默认: 以请求的path为视图条件
     *
     * @return 返回View视图类
     */
    public View view() {
        // The servlet path itself becomes the view name, so the template location follows the
        // request URL.
        String path = request.getServletPath();
        View mv = new View(path);
        return mv;
    }

    /**
     * 返回视图
     *
     * @param view 视图名称
     * @return 返回View视图类
     */
    public View view(String view) {
        View mv = new View(view);
        return mv;
    }

    /**
     * 返回视图
     *
     * @param view      视图名称
     * @param attributeName  数据名称
     * @param attributeValue 数据值
     * @return 返回View视图类
     */
    public View view(String view, String attributeName, Object attributeValue) {
        View mv = new View(view);
        mv.addObject(attributeName, attributeValue);
        return mv;
    }

    /**
     * 返回视图
     * 默认: 以请求的path为视图条件
     *
     * @param data
     * @return 返回View视图类
     */
    public View view(Map<String, Object> data) {
        // Uses the request's servlet path as the view name, as view() does, then copies every
        // entry of data into the model.
        String path = request.getServletPath();
        View mv = new View(path);
        mv.addAllObjects(data);
        return mv;
    }

    /**
     * 返回视图
     *
     * @param view 视图名称
     * @return 返回View视图类
     */
    public View view(String view,Map<String,Object> data) {
        View mv = new View(view);
        mv.addAllObjects(data);
        return mv;
    }

    /**
     * 重定向
     *
     * @param url 重定向的地址
     * return 返回View视图类
     */
    public View redirect(String url) {
        // The "redirect:" prefix marks the name as a redirect target rather than a template, e.g.
        // "/login" becomes "redirect:/login".
        String redirectUrl = String.format("redirect:%s", url);
        return new View(redirectUrl);
    }

    /**
     * @param data 待输出数据
     *
     * @param dataResultFormat 格式化数据 JSON_ORIGINAL返回原始json
     * @return 返回Json视图类
     */
    public Json json(Object data, DataResultFormat... dataResultFormat) {

        // Wrapping is skipped only when JSON_ORIGINAL is among the formats. json(data) reaches
        // here with the array itself null, not an empty array.
        if(BaseUtil.isNullOrEmpty(dataResultFormat) || Arrays.stream(dataResultFormat).noneMatch(p -> p.equals(DataResultFormat.JSON_ORIGINAL))) {
            // LinkedHashMap keeps the keys in insertion order, so errCode and errMsg always come
            // before data in the output.
            Map<String, Object> map = new LinkedHashMap();
            map.put("errCode", 0);
            map.put("errMsg", "操作成功");

            // Paged results are flattened: page, pageSize, pageCount and total sit beside data at
            // the top level, not nested inside it.
            if(data instanceof KendoResult) {
                KendoResult dataObj = (KendoResult) data;
                map.put("data", dataObj.getData());
                map.put("page", dataObj.getPage());
                map.put("pageSize", dataObj.getPageSize());
                map.put("pageCount", dataObj.getPageCount());
                map.put("total", dataObj.getTotal());
            }else if(data instanceof PageResult) {
                PageResult dataObj = (PageResult) data;
                map.put("data", dataObj.getData());
                map.put("page", dataObj.getPage());
                map.put("pageSize", dataObj.getPageSize());
                map.put("pageCount", dataObj.getPageCount());
                map.put("total", dataObj.getTotal());
            }else if(data instanceof String) {
                String res;
                // A string that already parses as JSON is embedded raw, otherwise it is quoted:
                // "[1,2]" gives "data": [1,2], while "ok" gives "data": "ok". Only the check uses
                // the trimmed text.
                if(JSONUtil.isTypeJSON(((String) data).trim())) {
                    res = String.format("{\"errCode\": 0, \"errMsg\": \"操作成功\", \"data\": %s}", data);
                }else {
                    res = String.format("{\"errCode\": 0, \"errMsg\": \"操作成功\", \"data\": %s}", JSON.toJSONString(data));
                }
                // The String branch returns a prebuilt JSON string, not a map, so it bypasses the
                // map path below.
                Json view = new Json(res, dataResultFormat);
                return view;
            }else {
                map.put("data", data);
            }
            Json view = new Json(map, dataResultFormat);
            return view;
        }
        // JSON_ORIGINAL: data goes out as given, with no errCode or errMsg envelope.
        Json view = new Json(data, dataResultFormat);
        return view;
    }

    /**
     * 简化数据和错误返回
     *
     * @param data 待输出数据
     * @return 返回Json视图类
     */
    public Json json(Object data) {
        // The literal null binds to the varargs parameter as a null array, not as an array holding
        // one null.
        return json(data, null);
    }

    /**
     * 简化简单情况返回
     *
     * @return 返回Json视图类
     */
    public Json json() {
        // Resolves to json(Object), giving a success envelope whose data is null.
        return json(null);
    }

    /**
     * 自定义输出数据和错误
     *
     * @param data 待输出数据
     * @param errorCode         错误码
     * @param errorMessage 错误信息
     * @return 返回Json视图类
     */
    public Json json(Object data, Integer errorCode, String errorMessage) {
        return json(data, errorCode, errorMessage, null);
    }

    /**
     * 自定义输出数据和错误
     *
     * @param data 待输出数据
     * @param errorCode         错误码
     * @param errorMessage 错误信息
     * @return 返回Json视图类
     */
    public Json json(Object data, Integer errorCode, String errorMessage, DataResultFormat dataResultFormat) {
        if(data instanceof  String) {
            // String data carries the caller's errCode and errMsg too; JSON text is embedded raw,
            // other text quoted.
            String res;
            if(JSONUtil.isTypeJSON(((String) data).trim())) {
                res = String.format("{\"errCode\": %s, \"errMsg\": %s, \"data\": %s}", errorCode, JSON.toJSONString(errorMessage), data);
            }else {
                res = String.format("{\"errCode\": %s, \"errMsg\": %s, \"data\": %s}", errorCode, JSON.toJSONString(errorMessage), JSON.toJSONString(data));
            }
            Json view = new Json(res, dataResultFormat);
            return view;
        }else {
            // Non-string data goes under data with the caller's errCode and errMsg, in that key
            // order.
            Map<String, Object> map = new LinkedHashMap();
            map.put("errCode", errorCode);
            map.put("errMsg", errorMessage);
            map.put("data", data);
            Json view = new Json(map, dataResultFormat);
            return view;
        }
    }

    /**
     * 简单输出错误
     *
     * @param errorCode 错误码
     * @param errorMessage     错误信息
     * @return 返回Json视图类
     */
    public Json json(Integer errorCode, String errorMessage) {
        // Resolves to the (Integer, String, DataResultFormat) overload with a null format, not to
        // the varargs version.
        return json( errorCode,errorMessage, null);
    }

    /**
     * 简单输出错误
     *
     * @param errorCode 错误码
     * @param errorMessage     错误信息
     * @return 返回Json视图类
     */
    public Json json(Integer errorCode, String errorMessage, DataResultFormat dataResultFormat) {
        Map<String, Object> map = new LinkedHashMap();
        map.put("errCode", errorCode);
        map.put("errMsg", errorMessage);
        // The data key is always written, even as null, so error and success responses have the
        // same shape.
        map.put("data", null);
        Json view = new Json(map, dataResultFormat);
        return view;
    }

    /**
     * 返回pdf的View类
     *
     * @param file Pdf 文件
     * @return 返回Pdf类
     */
    public Pdf pdf(File file) {
        // The download name defaults to the file's own name on disk.
        Pdf view = new Pdf(file,file.getName());
        return view;
    }

    /**
     * 返回pdf的View类
     *
     * @param file       Pdf文件
     * @param fileName 文件名称
     * @return 返回Pdf视图类
     */
    public Pdf pdf(File file, String fileName) {
        Pdf view = new Pdf(file, fileName);
        return view;
    }

    /**
     * 返回pdf的View类
     *
     * @param bytes        Pdf文件字节流
     * @param fileName  文件名称
     * @return 返回Pdf视图类
     */
    public Pdf pdf(byte[] bytes, String fileName) {
        Pdf view = new Pdf(bytes, fileName);
        return view;
    }

    /**
     * 返回excel的View类
     *
     * @param workbook  Excel 文件
     * @param fileName 文件名称
     * @return 返回Excel类
     */
    public Excel excel(Workbook workbook, String fileName) {
        Excel view = new Excel(workbook, fileName);
        return view;
    }

    /**
     * 直接返回文本
     *
     * @param source 数据
     * @return 返回Text视图类
     */
    public Text text(String source) {
        Text view = new Text(source);
        return view;
    }

    /**
     * 觸發瀏覽器下載的View類
     *
     * @param file 文件
     * @return 返回File视图类
     */
    public com.alrevel.core.actionResult.File file(File file) {
        // The browser-visible name defaults to the file's own name.
        com.alrevel.core.actionResult.File view = new com.alrevel.core.actionResult.File(file, file.getName());
        return view;
    }

    /**
     * 觸發瀏覽器下載的View類
     *
     * @param file      文件
     * @param fileName 文件名称
     * @return 返回File视图类
     */
    public com.alrevel.core.actionResult.File file(File file, String fileName) {
        com.alrevel.core.actionResult.File view = new com.alrevel.core.actionResult.File(file, fileName);
        return view;
    }

    /**
     * 觸發瀏覽器下載的View類
     *
     * @param inputStream 文件流
     * @param fileName 文件名称
     * @return 返回File视图类
     */
    public com.alrevel.core.actionResult.File file(InputStream inputStream, String fileName) {
        com.alrevel.core.actionResult.File view = new com.alrevel.core.actionResult.File(inputStream, fileName);
        return view;
    }
}
