package com.alrevel.core.service;

import java.util.List;
import java.util.Map;

/**
 * @Descrip 系统参数Service
 */
public interface SysParamService extends BaseService {

    /**
     * 保存系统日志
     *
     * @param content 简要信息
     */
    void saveLog(String content);

    /**
     * 保存系统日志
     *
     * @param logType 日志类型
     * @param title   日志标题
     * @param content 日志内容
     */
    void saveLog(int logType, String title, String content);

    /**
     * 获取系统参数
     *
     * @param paramKey  参数key
     * @param isCluster 是否群体参数
     * @return List<Map>
     */
    List getSysParam(String paramKey, Boolean isCluster);

    /**
     * 获取指定系统参数类型和系统参数
     *
     * @param paramKey 参数key
     * @param humpName 参数类型value名称
     * @return Map
     */
    Map getSysParam(String paramKey, String humpName);

}
