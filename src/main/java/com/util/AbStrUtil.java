/*
 * Treats null and whitespace-only text such as "  " as empty.
 */
package com.util;

public class AbStrUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
