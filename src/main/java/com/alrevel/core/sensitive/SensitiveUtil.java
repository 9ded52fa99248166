/*
 * Masks phone numbers, ID numbers and names by regex replacement. Each keeps some leading and
 * trailing characters and turns the rest into asterisks. Input that the pattern does not match
 * comes back unchanged.
 */
package com.alrevel.core.sensitive;

/**
 * @Descrip 脱敏工具类
 */
public class SensitiveUtil {

    /**
     * 手机号脱敏
     *
     * @param mobile
     * @return
     */
    public static String mobile(String mobile) {
        // In a run of eleven digits the first three and last four are kept, so 12345678901 becomes
        // 123****8901.
        return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 身份证号脱敏（自定义前后保留位数）
     *
     * @param idCardNum
     * @param frontN    前部保留位数
     * @param endN      后部保留位数
     * @return
     */
    public static String idCardNum(String idCardNum, int frontN, int endN) {

        // The front and end parts may be any characters, but the middle must be all digits. With
        // the defaults 3 and 4, the 18-character 123456789012345678 becomes 123***********5678,
        // with eleven stars. Seven or fewer characters do not match.
        String subRegx = String.format("^(.{%d})(\\d+)(.{%d})$", frontN, endN);

        String midVal = idCardNum.replaceAll(subRegx, "$2")
                .replaceAll("\\d", "*");

        String replaceVal = String.format("$1%s$3", midVal);

        return idCardNum.replaceAll(subRegx, replaceVal);
    }

    /**
     * 身份证号脱敏（默认保留前3位、后4位）
     *
     * @param idCardNum
     * @return
     */
    public static String idCardNum(String idCardNum) {
        return idCardNum(idCardNum, 3, 4);
    }


    /**
     * 姓名脱敏，长度大于2时保留首尾字符，否则仅保留最后一个字符
     * @param name
     * @return
     */
    public static String name(String name){
        if (name.length()>2){
            // With length above 2, abcd becomes a**d: the first and last characters stay and each
            // middle one becomes a star.
            String subRegx = String.format("^(.{%d})(.+)(.{%d})$", 1, 1);

            String midVal = name.replaceAll(subRegx, "$2")
                    .replaceAll(".", "*");

            String replaceVal = String.format("$1%s$3", midVal);

            return name.replaceAll(subRegx, replaceVal);
        }else {
            // A single character cannot match ^(.+)(.)$, so it comes back unchanged, while ab
            // becomes *b.
            String subRegx = String.format("^(.+)(.{%d})$", 1);

            String midVal = name.replaceAll(subRegx, "$1")
                    .replaceAll(".", "*");

            String replaceVal = String.format("%s$2", midVal);

            return name.replaceAll(subRegx, replaceVal);
        }
    }

}
