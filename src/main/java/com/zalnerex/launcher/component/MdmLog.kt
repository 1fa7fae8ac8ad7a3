/*
 * Sends policy-call logging to MyLog under a fixed tag prefix; e also passes any throwable to
 * MyLog's exception handler.
 */
package com.zalnerex.launcher.component

/**
 * The device-policy calls' log.
 */
object MdmLog {
    private const val PREFIX = "[Lc]::Mdm "

    @JvmStatic
    fun i(tag: String, msg: String) = MyLog.i(PREFIX + tag, msg)

    /**
     * throwable defaults to null, so a plain message skips the exception handler.
     */
    @JvmStatic
    fun e(tag: String, msg: String, throwable: Throwable? = null) = MyLog.e(PREFIX + tag, msg, throwable)

    /**
     * Logs a policy call's result.
     */
    @JvmStatic
    fun log(tag: String, description: String, result: Any? = null) =
        MyLog.i(PREFIX + tag, if (result == null) description else "$description : $result")
}
