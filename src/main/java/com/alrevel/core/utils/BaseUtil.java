/*
 * Holds static helpers: an emptiness check over the common container types, and a log writer for
 * static code. The log writer finds the SysParamService bean through ServiceLocator rather than by
 * injection.
 */
package com.alrevel.core.utils;

import com.alrevel.core.common.ServiceLocator;
import com.alrevel.core.service.SysParamService;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * @Descrip 基础工具类
 */
public class BaseUtil {

    /**
     * true for null, empty text, an empty collection or map, and a zero-length array.
     */
    public static boolean isNullOrEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map) object).isEmpty();
        }
        // Any other object, such as a number or a non-empty array, counts as present. A blank
        // string such as "  " is not empty here, because only its length is checked.
        return object.getClass().isArray() && Array.getLength(object) == 0;
    }

    /**
     * 保存系统日志, through the SysParamService bean.
     */
    public static void saveLog(int logType, String title, String content) {
        // The lookup runs on every call under the name "SysParamService", which ServiceTest shows
        // to be the same bean Spring injects.
        SysParamService sysParamService = (SysParamService) ServiceLocator.getService("SysParamService");
        sysParamService.saveLog(logType, title, content);
    }
}
