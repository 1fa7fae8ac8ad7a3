package com.zalnerex.launcher.application.util

import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.util.FormatUtil

/**
 * A device's storage: the total and free bytes summed over its volumes.
 */
class StorageStats {
    var totalSpace = 0L
        private set
    var freeSpace = 0L
        private set

    val usedSpace: Long get() = totalSpace - freeSpace

    fun addTotalSpace(bytes: Long) {
        totalSpace += bytes
    }

    fun addFreeSpace(bytes: Long) {
        freeSpace += bytes
    }

    fun log() = MyLog.i("[Lc]::Storage", "total ${FormatUtil.toByteUnit(totalSpace)}, free ${FormatUtil.toByteUnit(freeSpace)}")
}
