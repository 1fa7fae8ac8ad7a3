/*
 * Stand-in for the com.zaze.utils helper library, which no registry serves: device facts.
 */
package com.zaze.utils;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    /**
     * The device's id: its Android id, or null when the system gives none.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
