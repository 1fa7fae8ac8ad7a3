/*
 * Registers, once, a receiver on the application context for time-set and time-zone broadcasts,
 * and logs each broadcast's action with the current time in milliseconds.
 */
package com.zalnerex.launcher.component.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.component.MyLog

/**
 * Follows the system clock: logs each time the time or the time zone is set.
 */
object ClockUtil {
    /**
     * Guarded by the synchronized start, so repeated or concurrent calls register only one
     * receiver. Nothing here unregisters it.
     */
    private var started = false

    @Synchronized
    fun start() {
        if (started) return
        started = true
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        }
        BaseApplication.instance.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                MyLog.i("[Lc]::Clock", "${intent.action} -> ${System.currentTimeMillis()}")
            }
        }, filter)
    }
}
