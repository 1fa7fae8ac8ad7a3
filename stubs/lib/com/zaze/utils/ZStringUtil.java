/*
 * Stand-in for the com.zaze.utils helper library, which no registry serves: string helpers.
 */
package com.zaze.utils;

import java.util.Locale;

public final class ZStringUtil {
    private ZStringUtil() {
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    /**
     * The text of a value, or "" for null.
     */
    public static String parseString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * The number in a text, or 0 where it holds none.
     */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
