/*
 * Small string helpers for empty checks, defaults, two-digit padding and trimming.
 */
package com.rallerio.setting.util;

public class StringUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static String defaultIfEmpty(String s, String defaultValue) {
        return isEmpty(s) ? defaultValue : s;
    }

    /** 补足两位，如 5 -> "05" */
    public static String padTwoDigits(int number) {
        // Numbers already two or more characters wide are left as they are, e.g. 123 gives "123"
        // and -5 gives "-5".
        return String.format("%02d", number);
    }

    /** 去掉首尾空白后提交 */
    public static String trimOrNull(String s) {
        return s == null ? null : s.trim();
    }
}
