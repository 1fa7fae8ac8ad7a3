/*
 * Stand-in for the com.zaze.utils helper library, which no registry serves: its log switches.
 */
package com.zaze.utils.log;

import android.util.Log;

public final class ZLog {
    private static volatile boolean needStack;
    private static volatile int logLevel = Log.VERBOSE;

    private ZLog() {
    }

    public static void setNeedStack(boolean need) {
        needStack = need;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

}
