/*
 * Stand-in for the com.zaze.utils helper library, which no registry serves: installed-app facts.
 */
package com.zaze.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AppUtil {
    private AppUtil() {
    }

    /**
     * Whether the app came with the system image; false when it is not installed.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
