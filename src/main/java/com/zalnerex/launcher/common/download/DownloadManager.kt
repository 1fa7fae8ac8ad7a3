package com.zalnerex.launcher.common.download

import com.zalnerex.launcher.component.MyLog
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Future

/**
 * Runs the app's downloads. stopAllAndClose cancels every running one and refuses new ones
 * until start is called again.
 */
object DownloadManager {
    private const val TAG = "[Lc]::Download"
    private val running = CopyOnWriteArraySet<Future<*>>()

    @Volatile
    var isClosed = false
        private set

    @JvmStatic
    fun start() {
        isClosed = false
    }

    @JvmStatic
    fun stopAllAndClose() {
        isClosed = true
        running.forEach { it.cancel(true) }
        running.clear()
        MyLog.i(TAG, "all downloads stopped")
    }
}
