package com.zalnerex.launcher.common.crash

import android.content.Context
import com.zalnerex.launcher.component.MyLog

/**
 * Logs an uncaught exception to the error log, then hands it to the handler that was there
 * before.
 */
class MyUncaughtExceptionHandler : Thread.UncaughtExceptionHandler {
    private var previous: Thread.UncaughtExceptionHandler? = null

    fun init(context: Context) {
        previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        MyLog.e("[Lc]::Crash", "uncaught on ${t.name}", e)
        previous?.uncaughtException(t, e)
    }
}
