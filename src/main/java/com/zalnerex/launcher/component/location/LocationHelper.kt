/*
 * Follows the device's location through the network provider and logs each fix. start and stop
 * both use the same listener object, so stop removes exactly what start registered. start logs and
 * swallows any failure, such as a missing permission, but stop catches nothing.
 */
package com.zalnerex.launcher.component.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.component.MyLog

/**
 * Follows the device's location from the network provider and logs it.
 */
object LocationHelper {
    private const val TAG = "[Lc]::Location"
    private val listener = LocationListener { location: Location -> MyLog.i(TAG, "定位: ${location.latitude},${location.longitude}") }

    private fun manager() = BaseApplication.instance.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun start() {
        try {
            // Updates come at most once every 60 000 ms with a distance of 0 m, so any movement
            // counts, and each one is delivered on the main thread.
            manager().requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60_000L, 0f, listener, Looper.getMainLooper())
            MyLog.i(TAG, "开始定位")
        } catch (e: Exception) {
            MyLog.w(TAG, "无法定位: ${e.message}")
        }
    }

    @JvmStatic
    fun stop() {
        manager().removeUpdates(listener)
        MyLog.i(TAG, "停止定位")
    }
}
