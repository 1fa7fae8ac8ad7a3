package com.zalnerex.launcher.common.util

import android.os.Trace
import com.zalnerex.launcher.component.MyLog
import java.util.concurrent.ConcurrentHashMap

/**
 * Marks a named section for systrace and logs how long it took.
 */
object TraceHelper {
    private val starts = ConcurrentHashMap<String, Long>()

    @JvmStatic
    fun beginSection(name: String) {
        starts[name] = System.currentTimeMillis()
        Trace.beginSection(name)
    }

    @JvmStatic
    fun endSection(name: String) {
        Trace.endSection()
        starts.remove(name)?.let { MyLog.d("[Lc]::Trace", "$name took ${System.currentTimeMillis() - it} ms") }
    }
}
