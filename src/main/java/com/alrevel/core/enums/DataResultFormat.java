package com.alrevel.core.enums;

/**
 * 數據輸出格式
 *
 */
public enum DataResultFormat {
    /**
     * 脫敏
     */
    DESENSITIZED,
    /**
     * 不脫敏
     */
    NOT_DESENSITIZED,
    /**
     * 直接輸出原始json
     */
    JSON_ORIGINAL;
}
