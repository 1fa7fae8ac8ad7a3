package com.zalnerex.launcher.user.data

import android.content.Context
import com.zalnerex.launcher.common.base.BaseApplication

/**
 * The user's settings kept on the device.
 */
class UserRepository {
    private fun sp() = BaseApplication.instance.getSharedPreferences("user", Context.MODE_PRIVATE)

    fun updateRememberPasswordStatus(remember: Boolean) = sp().edit().putBoolean("rememberPassword", remember).apply()


    /**
     * The tenants the user belongs to.
     */
    fun updateTenants(tenants: List<String>?) = sp().edit().putStringSet("tenants", tenants?.toSet() ?: emptySet()).apply()
}
