package com.zalnerex.launcher.component

import android.util.Log
import com.zalnerex.launcher.common.error.ExceptionHandler

/**
 * The app's log: logcat and a printer if one listens, with errors handed to the exception handler
 * (which dumps them to the error log directory).
 */
object MyLog {
    @Volatile
    var exceptionHandler: ExceptionHandler? = null

    /** Also hears every line, as the debug screen's live log does. */
    @Volatile
    var printer: ((String) -> Unit)? = null

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
        printer?.invoke("D $tag $msg")
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
        printer?.invoke("I $tag $msg")
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String, throwable: Throwable? = null) {
        Log.w(tag, msg, throwable)
        printer?.invoke("W $tag $msg")
        throwable?.let { exceptionHandler?.handle(it) }
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String, throwable: Throwable? = null) {
        Log.e(tag, msg, throwable)
        printer?.invoke("E $tag $msg")
        throwable?.let { exceptionHandler?.handle(it) }
    }

    /**
     * Writes [msg] to the error log as an app error.
     */
    @JvmStatic
    fun saveAppErrorLog(msg: String) {
        exceptionHandler?.handle(Exception(msg))
    }
}
