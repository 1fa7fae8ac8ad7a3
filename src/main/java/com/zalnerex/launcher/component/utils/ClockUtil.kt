package com.zalnerex.launcher.component.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.component.MyLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Follows the system clock: the current time, renewed each minute and whenever the time or
 * time zone is set.
 */
object ClockUtil {
    private val _now = MutableStateFlow(System.currentTimeMillis())
    val now: StateFlow<Long> = _now
    private var started = false

    @Synchronized
    fun start() {
        if (started) return
        started = true
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_TICK)
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        }
        BaseApplication.instance.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                _now.value = System.currentTimeMillis()
                if (intent.action != Intent.ACTION_TIME_TICK) {
                    MyLog.i("[Lc]::Clock", "${intent.action} -> ${_now.value}")
                }
            }
        }, filter)
    }
}
