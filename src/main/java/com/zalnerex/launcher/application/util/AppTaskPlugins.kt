package com.zalnerex.launcher.application.util

import com.zalnerex.launcher.application.data.AppRepository
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins

/**
 * Sends the install and update results waiting to be reported.
 */
object AppTaskPlugins {
    @JvmStatic
    fun notifyUploadAppInstallResult() = ThreadPlugins.runInIoThread(Runnable {
        val repository = AppRepository()
        repository.getNeedUploadInstalledStatus().takeIf { it.isNotEmpty() }?.let { repository.uploadAppInstallResult(it, null) }
    })

    @JvmStatic
    fun notifyUploadAppUpdateResult() = ThreadPlugins.runInIoThread(Runnable {
        val repository = AppRepository()
        repository.getNeedUploadUpdateStatus().takeIf { it.isNotEmpty() }?.let { repository.uploadAppUpdateResult(it, null) }
    })
}
