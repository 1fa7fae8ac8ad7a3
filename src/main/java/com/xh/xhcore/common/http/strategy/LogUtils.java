/*
 * Filters HTTP-layer messages by a settable level before passing them to android.util.Log, under
 * the "XhHttp" tag unless a tag is given. A message passes when the current level is at or below
 * the message's own level. With the INFO default, debug output is dropped while warnings and
 * errors pass.
 */
package com.xh.xhcore.common.http.strategy;

import android.util.Log;

import com.xh.logutils.LogLevel;

/**
 * The HTTP layer's log, filtered by level; debug adds the raw request and response texts.
 */
public final class LogUtils {
    private static final String TAG = "XhHttp";
    private static volatile int logLevel = LogLevel.LOG_LEVEL_INFO;
    private static volatile boolean debug;

    private LogUtils() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // Setting LOG_LEVEL_VERBOSE (2) lets every method print; a level above ERROR (6), such as
        // 7, silences even errors.
        if (logLevel <= LogLevel.LOG_LEVEL_DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (logLevel <= LogLevel.LOG_LEVEL_WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (logLevel <= LogLevel.LOG_LEVEL_ERROR) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, Throwable throwable) {
        if (logLevel <= LogLevel.LOG_LEVEL_ERROR) {
            Log.e(tag, String.valueOf(throwable), throwable);
        }
    }
}
