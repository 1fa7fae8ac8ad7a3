/*
 * Stand-in for the com.zaze.utils helper library, which no registry serves: click listeners that
 * drop repeated taps.
 */
package com.zaze.utils;

import android.os.SystemClock;
import android.view.View;

public final class ZOnClickHelper {
    private static final long INTERVAL_MILLIS = 500L;

    private ZOnClickHelper() {
    }

    /**
     * Listens for taps on the view, dropping a tap that comes within 500 ms of the last one.
     */
    public static void setOnClickListener(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long last = -INTERVAL_MILLIS;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - last >= INTERVAL_MILLIS) {
                    last = now;
                    listener.onClick(v);
                }
            }
        });
    }
}
