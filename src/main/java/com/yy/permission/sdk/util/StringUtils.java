/*
 * Tests strings for null or whitespace-only content, and the class cannot be instantiated.
 */
package com.yy.permission.sdk.util;

public class StringUtils {
    private StringUtils() {
        throw new AssertionError();
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
