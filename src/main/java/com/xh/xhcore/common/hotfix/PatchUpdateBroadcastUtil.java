/*
 * Sends the patch-update action, limited by setPackage to one named package so only that app's
 * receivers get it.
 */
package com.xh.xhcore.common.hotfix;

import android.content.Context;
import android.content.Intent;

/**
 * Tells an app that its hot-fix patches changed.
 */
public final class PatchUpdateBroadcastUtil {
    public static final String ACTION_PATCH_UPDATE = "com.xh.xhcore.action.PATCH_UPDATE";

    private PatchUpdateBroadcastUtil() {
    }

    public static void send(Context context, String packageName) {
        context.sendBroadcast(new Intent(ACTION_PATCH_UPDATE).setPackage(packageName));
    }
}
