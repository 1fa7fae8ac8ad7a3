/*
 * Keeps the device-control states and the local secret key in the private preferences file "mdm",
 * one boolean entry per control key and one string for the key. The file is opened again on every
 * call, and writes go through apply, so they are queued and written in the background.
 */
package com.zalnerex.launcher.mdm.data

import android.content.Context
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.data.entity.DeviceStatus

/**
 * The device-control states last seen and the local secret key, kept in the app's preferences.
 */
class MdmLocalDataSource {
    private fun sp() = BaseApplication.instance.getSharedPreferences("mdm", Context.MODE_PRIVATE)

    /**
     * A key that was never saved gives null rather than false, so a caller can tell a missing
     * state from a control that is off.
     */
    fun getDeviceStatus(key: String): DeviceStatus.Item? =
        if (sp().contains("status_$key")) DeviceStatus.Item(key, sp().getBoolean("status_$key", false)) else null

    /**
     * All items go into one editor and are applied together. Keys not in the list keep their old
     * values.
     */
    fun saveDeviceStatus(list: List<DeviceStatus.Item>) =
        sp().edit().apply { list.forEach { putBoolean("status_${it.key}", it.value) } }.apply()

    /**
     * Null until the first update.
     */
    fun getSecretKeyLocalSpecial(): String? = sp().getString("secretKey", null)

    fun updateSecretKeyLocalSpecial(key: String) = sp().edit().putString("secretKey", key).apply()
}
