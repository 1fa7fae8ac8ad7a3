package com.xh.logutils;

/**
 * Global switches of the log library.
 */
public final class LogManager {
    /**
     * Whether log files are written by a background loop.
     */
    public static volatile boolean enableFileLooper = true;

    private LogManager() {
    }
}
