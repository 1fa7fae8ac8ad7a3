package com.zalnerex.launcher.common.data.entity

/**
 * What an app takes on the storage: the size of its clearable paths, and whether a scan of it
 * runs or is due.
 */
class AppStorage(var packageName: String = "") {
    var appName: String? = null
    var usedSpace = 0L
    var enableCleanSpace = 0L
    var isSearching = false
    var scanAt = 0L

    /**
     * A scan is due when none ran in the last minute and none runs now.
     */
    fun needReScan(): Boolean = !isSearching && System.currentTimeMillis() - scanAt > RESCAN_MILLIS

    fun resetSpace() {
        usedSpace = 0
        enableCleanSpace = 0
        scanAt = System.currentTimeMillis()
    }

    /**
     * After a clear, nothing is left to clear.
     */
    fun clearSpace() {
        usedSpace -= enableCleanSpace
        enableCleanSpace = 0
    }

    fun hasClearData(): Boolean = enableCleanSpace > 0

    companion object {
        private const val RESCAN_MILLIS = 60_000L
    }
}
