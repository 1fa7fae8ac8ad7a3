/*
 * Stand-in for the com.zaze.utils helper library, which no registry serves: short toasts.
 */
package com.zaze.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
