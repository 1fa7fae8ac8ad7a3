package com.zalnerex.launcher.application.util

import com.zalnerex.launcher.data.util.ApplicationUtil
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Each app's update status and download progress, as the update chain reports them, handed to
 * the registered screens.
 */
object AppProgressHandler {
    /** Installed and current: a tap starts it. */
    const val STATUS_NORMAL = 0
    /** Not installed: a tap downloads it. */
    const val STATUS_NOT_INSTALLED = 11
    /** Installed at a lower version than listed: a tap downloads the update. */
    const val STATUS_NEED_UPDATE = 15
    /** Installed, its update waiting: still on the device. */
    const val STATUS_WAIT_UPDATE = 21
    const val STATUS_DOWNLOADING = 22
    const val STATUS_INSTALLING = 23
    const val STATUS_DOWNLOAD_FAILED = 24
    const val STATUS_INSTALL_FAILED = 25
    /** Just installed by the update chain: a tap starts it. */
    const val STATUS_INSTALLED = 101

    interface AppProgressCallback {
        fun onProgress(packageName: String, updateStatus: Int, progress: Int)
    }

    class UpdateDetail(val updateStatus: Int, val progress: Int) {
        /**
         * The app panel opens only for an app that is on the device.
         */
        fun canLongClickApps(): Boolean =
            updateStatus == STATUS_NORMAL || updateStatus == STATUS_INSTALLED || updateStatus == STATUS_WAIT_UPDATE
    }

    private val callbacks = CopyOnWriteArraySet<AppProgressCallback>()
    private val details = ConcurrentHashMap<String, UpdateDetail>()

    @JvmStatic
    fun register(callback: AppProgressCallback) {
        callbacks.add(callback)
    }

    @JvmStatic
    fun unRegister(callback: AppProgressCallback) {
        callbacks.remove(callback)
    }

    /**
     * The last status reported for the app; with none, whether it is installed.
     */
    @JvmStatic
    fun getUpdateDetail(packageName: String): UpdateDetail = details[packageName]
        ?: UpdateDetail(if (ApplicationUtil.isAppInstalled(packageName)) STATUS_NORMAL else STATUS_NOT_INSTALLED, 0)

    /**
     * Records an app's status and progress and tells every registered screen, on the main thread.
     */
    @JvmStatic
    fun post(packageName: String, updateStatus: Int, progress: Int) {
        details[packageName] = UpdateDetail(updateStatus, progress)
        ThreadPlugins.runInUIThread(Runnable {
            callbacks.forEach { it.onProgress(packageName, updateStatus, progress) }
        })
    }
}
