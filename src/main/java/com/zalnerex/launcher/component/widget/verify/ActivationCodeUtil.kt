package com.zalnerex.launcher.component.widget.verify

import android.content.Context
import com.zalnerex.launcher.common.base.BaseApplication

/**
 * The device's activation code as the user entered it; whether it is valid is the server's
 * answer alone.
 */
object ActivationCodeUtil {
    private fun sp() = BaseApplication.instance.getSharedPreferences("activation", Context.MODE_PRIVATE)

    @JvmStatic
    fun getActivationCode(): String? = sp().getString("code", null)

    @JvmStatic
    fun updateActivationCode(code: String) = sp().edit().putString("code", code).apply()
}
