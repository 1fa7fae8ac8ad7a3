package com.xh.logutils;

/**
 * Log levels, from the most to the least verbose.
 */
public final class LogLevel {
    public static final int LOG_LEVEL_VERBOSE = 2;
    public static final int LOG_LEVEL_DEBUG = 3;
    public static final int LOG_LEVEL_INFO = 4;
    public static final int LOG_LEVEL_WARN = 5;
    public static final int LOG_LEVEL_ERROR = 6;

    private LogLevel() {
    }
}
