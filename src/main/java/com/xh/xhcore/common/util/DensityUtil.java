/*
 * Converts dp or sp to pixels by the system display metrics, adding 0.5 before the int cast to
 * round: at density 2.75, 10dp gives 28 px.
 */
package com.xh.xhcore.common.util;

import android.content.res.Resources;

/**
 * dp and sp in pixels on this screen.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
