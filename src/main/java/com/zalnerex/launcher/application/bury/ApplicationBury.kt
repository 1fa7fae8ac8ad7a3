package com.zalnerex.launcher.application.bury

import com.zalnerex.launcher.application.util.AppStorageCache
import com.zalnerex.launcher.component.MyLog

/**
 * Usage records of the application module, written to the app's log.
 */
object ApplicationBury {
    private const val TAG = "[Lc]::Bury"

    fun saveStorageUsage() {
        val all = AppStorageCache.allAppStorage
        MyLog.i(TAG, "storage: ${all.size} apps, ${all.sumOf { it.usedSpace }} bytes used, ${all.sumOf { it.enableCleanSpace }} clearable")
    }
}
