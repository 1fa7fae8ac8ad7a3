package com.xh.xhcore.common.util;

/**
 * String helpers of xhcore.
 */
public final class XHStringUtil {
    private XHStringUtil() {
    }

    /**
     * The string, or "" for null.
     */
    public static String null2Length0(String value) {
        return value == null ? "" : value;
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }
}
