package com.zalnerex.launcher.user.utils

import android.content.Context
import com.zalnerex.launcher.common.base.BaseApplication

/**
 * The user's login settings kept on the device: whether code login is on, and whether the
 * launcher has been used.
 */
object UserConfiguration {
    private fun sp() = BaseApplication.instance.getSharedPreferences("user_configuration", Context.MODE_PRIVATE)

    fun markCodeLogin(enabled: Boolean) = sp().edit().putBoolean("codeLogin", enabled).apply()

    fun markUsed() = sp().edit().putBoolean("used", true).apply()
}
