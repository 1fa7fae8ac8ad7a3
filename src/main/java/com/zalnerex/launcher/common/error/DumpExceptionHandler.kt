/*
 * Appends each throwable's stack trace, after a millisecond timestamp, to a file per day named
 * from pathPrefix and the eight-digit date. Returning true marks the throwable as taken, which
 * ends an ExceptionHandler chain.
 */
package com.zalnerex.launcher.common.error

import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Appends each throwable's stack trace to "<pathPrefix>_<day>.log".
 */
class DumpExceptionHandler(private val pathPrefix: String) : ExceptionHandler() {
    override fun handle(throwable: Throwable): Boolean {
        return try {
            val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
            val file = File("${pathPrefix}_$day.log")
            file.parentFile?.mkdirs()
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
            file.appendText("$time ${Log.getStackTraceString(throwable)}\n")
            true
        } catch (e: Exception) {
            // A failed write answers false, so a chain tries its next handler.
            false
        }
    }
}
