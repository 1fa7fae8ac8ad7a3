/*
 * Stand-in for the com.zaze.utils helper library, which no registry serves: installed-app facts,
 * starting and installing apps.
 */
package com.zaze.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AppUtil {
    private AppUtil() {
    }

    /**
     * Starts the app's launcher page, with [extras] when given; a new task when asked.
     */
    public static boolean startApplication(Context context, String packageName, android.os.Bundle extras, boolean newTask) {
        android.content.Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (newTask) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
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

    /**
     * Hands the APK at [apkPath] to the system installer, through the app's file provider.
     */
    public static void install(Context context, String apkPath) {
        android.net.Uri uri = androidx.core.content.FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileProvider", new java.io.File(apkPath));
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
