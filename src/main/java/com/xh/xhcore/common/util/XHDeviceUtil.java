package com.xh.xhcore.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device identity of xhcore: a UUID made once and kept in the app's preferences.
 */
public final class XHDeviceUtil {
    private XHDeviceUtil() {
    }

    public static synchronized String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xh_device", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
