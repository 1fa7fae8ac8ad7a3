/*
 * Stand-in for the com.zaze.utils helper library, which no registry serves: screen metrics.
 */
package com.zaze.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtil {
    private static DisplayMetrics metrics = new DisplayMetrics();

    private DisplayUtil() {
    }

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

}
