/*
 * Ends this app's processes through ActivityManager and Process, which needs
 * XhBaseApplication.mContext set first.
 */
package com.xh.xhcore.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.xh.xhcore.common.base.XhBaseApplication;

import java.util.List;

/**
 * App process helpers of xhcore.
 */
public final class XHAppUtil {
    private XHAppUtil() {
    }

    /**
     * Kills every process of this app, this one last.
     */
    public static void killAllProcess() {
        ActivityManager am = (ActivityManager) XhBaseApplication.mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or a null list skips the loop but still kills this process below.
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                // Matching the uid leaves other apps' processes alone. Skipping our own pid lets
                // the loop finish before this process is killed last.
                if (info.uid == Process.myUid() && info.pid != Process.myPid()) {
                    Process.killProcess(info.pid);
                }
            }
        }
        Process.killProcess(Process.myPid());
    }
}
