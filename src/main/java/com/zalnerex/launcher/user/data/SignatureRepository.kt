package com.zalnerex.launcher.user.data

import android.content.Context
import com.zalnerex.launcher.common.base.BaseApplication

/**
 * The sign-for-receipt data kept on the device.
 */
class SignatureRepository {
    private fun sp() = BaseApplication.instance.getSharedPreferences("signature", Context.MODE_PRIVATE)

    /**
     * How many more times the user may skip signing.
     */
    fun updateSignIgnoreCount(count: Int) = sp().edit().putInt("signIgnoreCount", count).apply()

}
