/*
 * Reads the current process name and the battery state from Android system services and from the
 * sticky battery broadcast. The Context-based battery method hands off to the Intent-based
 * overload, which does the percentage arithmetic and the plug check.
 */
package com.zalnerex.launcher.common.util

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Process

import com.zalnerex.launcher.component.MyLog

object SystemUtil {

    fun getCurProcessName(context: Context?): String? {
        // A null context, a missing ActivityManager, an empty process list or no matching pid all
        // give null.
        context ?: return null
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val runningAppProcessList = activityManager?.runningAppProcesses
        if (runningAppProcessList.isNullOrEmpty()) {
            return null
        }
        for (appProcess in runningAppProcessList) {
            if (appProcess.pid == Process.myPid()) {
                return appProcess.processName
            }
        }
        return null
    }

    /**
     * From Lollipop on, the capacity is read from BatteryManager and the plug state from the
     * battery broadcast; older versions read both from the broadcast.
     */
    fun getBatteryStatus(context: Context): BatteryStatus {
        val batteryStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            val capacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            // The plug state comes from the battery broadcast, read as older versions read it; the
            // current drawn is no plug state
            val charging = getBatteryStatus(
                    context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ).isCharging
            BatteryStatus(capacity, charging)
        } else {
            // Calling registerReceiver with a null receiver registers nothing and returns the last
            // sticky ACTION_BATTERY_CHANGED intent, or null if there is none.
            getBatteryStatus(
                    context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            )
        }
        MyLog.i("[Lc]::", "Battery Status : $batteryStatus")
        return batteryStatus
    }

    /** 根据广播获取电池状态 */
    fun getBatteryStatus(batteryInfoIntent: Intent?): BatteryStatus {
        return try {
            if (batteryInfoIntent != null) {
                val level = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                val scale = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                val plugged = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                // Any non-zero plug value counts as charging, including the -1 default when the
                // extra is absent.
                val isCharging = plugged != 0
                // The level is scaled to a percentage with integer division, for example level 45
                // on scale 50 gives 4500 / 50 = 90. A scale of 0 throws and falls into the catch.
                BatteryStatus(level * 100 / scale, isCharging)
            } else {
                // A null broadcast is reported as full and not charging, while an exception yields
                // 0 and not charging.
                BatteryStatus(100, false)
            }
        } catch (e: Exception) {
            BatteryStatus(0, false)
        }

    }
}
