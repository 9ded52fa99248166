/*
 * Names the kinds of personal text that SensitiveFilter can mask.
 */
package com.alrevel.core.sensitive;

public enum SensitiveEnum {
   /**
    * 手机号码
    */
   MOBILE,
   /**
    * 身份证号码
    */
   ID_CARD,
   /**
    * 姓名
    */
   NAME;
}
