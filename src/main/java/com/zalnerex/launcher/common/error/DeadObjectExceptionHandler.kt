package com.zalnerex.launcher.common.error

import android.os.DeadObjectException
import android.util.Log

/**
 * Takes a DeadObjectException (a system service that died) anywhere in the cause chain: it is
 * logged only, not dumped.
 */
class DeadObjectExceptionHandler : ExceptionHandler() {
    override fun handle(throwable: Throwable): Boolean {
        var t: Throwable? = throwable
        while (t != null) {
            if (t is DeadObjectException) {
                Log.w("[Lc]::", "system service died", throwable)
                return true
            }
            t = t.cause
        }
        return false
    }
}
