package com.zalnerex.launcher.common.config

import android.content.Context
import com.zalnerex.launcher.common.base.BaseApplication

/**
 * The client permissions the server grants, one bit each (128 blacklist, 512 log upload, 8192
 * fast polling, 16384 notifications, 32768 no clipboard, 65536 lift device control), and the
 * debug switch. Both are kept in the app's preferences.
 */
object Permission {
    const val NOTIFICATION = 16384L
    private const val SP_NAME = "client_permission"
    private const val KEY_PERMISSION = "permission"
    private const val KEY_DEBUG = "debug_mode"

    @Volatile
    private var permission = 0L

    @Volatile
    private var debugMode = false

    private fun sp() = BaseApplication.instance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun initPermission() {
        permission = sp().getLong(KEY_PERMISSION, 0L)
        debugMode = sp().getBoolean(KEY_DEBUG, false)
    }

    @JvmStatic
    fun checkPermission(bit: Long): Boolean = permission and bit == bit

    @JvmStatic
    fun isDebugMode(): Boolean = debugMode
}
