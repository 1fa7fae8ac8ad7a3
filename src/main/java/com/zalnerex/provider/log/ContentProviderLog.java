package com.zalnerex.provider.log;

import android.util.Log;

/**
 * Logging of the shared content provider's calls, on when LOG is set.
 */
public final class ContentProviderLog {
    public static volatile boolean LOG = false;

    private ContentProviderLog() {
    }

    public static void i(String tag, String msg) {
        if (LOG) {
            Log.i(tag, msg);
        }
    }
}
