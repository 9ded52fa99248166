/*
 * Turns any object into a boxed number by parsing its toString text. The default is returned only
 * for null input. Each one-argument form uses zero as that default.
 */
package com.alrevel.core.utils;

import java.math.BigDecimal;

/**
 * @Descrip 类型转换工具，指定类型转换
 */
public class ConvertUtil {

    public static Integer parseInt(Object object) {
        return parseInt(object, 0);
    }

    public static Integer parseInt(Object object, Integer defaultVal) {
        // Non-null input is parsed strictly. An empty string, surrounding spaces, a Double 3.0
        // (text "3.0") or an out-of-range "3000000000" all make the constructor throw
        // NumberFormatException instead of returning the default.
        return null == object ? defaultVal : new Integer(object.toString());
    }

    public static Long parseLong(Object object) {
        return parseLong(object, 0L);
    }

    public static Long parseLong(Object object, Long defaultVal) {
        return null == object ? defaultVal : new Long(object.toString());
    }

    public static Float parseFloat(Object object) {
        return parseFloat(object, 0f);
    }

    public static Float parseFloat(Object object, Float defaultVal) {
        return null == object ? defaultVal : new Float(object.toString());
    }

    public static Double parseDouble(Object object) {
        return parseDouble(object, 0.0);
    }

    public static Double parseDouble(Object object, Double defaultVal) {
        return null == object ? defaultVal : new Double(object.toString());
    }

    public static BigDecimal parseBigDecimal(Object object) {
        return parseBigDecimal(object, new BigDecimal(0));
    }

    public static BigDecimal parseBigDecimal(Object object, BigDecimal defaultVal) {
        // BigDecimal keeps the exact text, so "1.50" stays at scale 2, and a Double 1.5 arrives as
        // its toString "1.5".
        return null == object ? defaultVal : new BigDecimal(object.toString());
    }
}
