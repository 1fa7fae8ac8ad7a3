package com.zalnerex.launcher.application.util

import com.zalnerex.launcher.application.data.AppRepository
import com.zaze.utils.ZCallback
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/**
 * Sends the install and update results waiting to be reported, one upload after another: each waits
 * for the one before to be answered, so no row is selected and sent twice.
 */
object AppTaskPlugins {
    private val uploads = Executors.newSingleThreadExecutor()

    private fun <T> upload(select: (AppRepository) -> List<T>, send: (AppRepository, List<T>, ZCallback<String>) -> Unit) =
        uploads.execute {
            val repository = AppRepository()
            val list = select(repository).takeIf { it.isNotEmpty() } ?: return@execute
            val answered = CountDownLatch(1)
            send(repository, list, object : ZCallback<String>() {
                override fun onCompleted() = answered.countDown()
            })
            answered.await()
        }

    @JvmStatic
    fun notifyUploadAppInstallResult() = upload({ it.getNeedUploadInstalledStatus() }, { r, list, done -> r.uploadAppInstallResult(list, done) })

    @JvmStatic
    fun notifyUploadAppUpdateResult() = upload({ it.getNeedUploadUpdateStatus() }, { r, list, done -> r.uploadAppUpdateResult(list, done) })
}
