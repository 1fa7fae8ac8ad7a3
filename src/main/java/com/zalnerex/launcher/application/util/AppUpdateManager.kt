/*
 * Tasks enter a deque through pushDownloadTask, which stores them as waiting and posts that
 * status. notifyDAI starts at most one worker thread, which polls the deque and, for each task,
 * downloads it and hands the file to the policy proxy to install, blocking until the download
 * succeeds or fails. Status changes go to AppProgressHandler; postUpdateStatus also saves the
 * final ones as AppUpdateStatus rows and starts their upload through AppTaskPlugins, and
 * postInstallStatus does the same for install records.
 */
package com.zalnerex.launcher.application.util

import com.zalnerex.launcher.application.data.AppRepository
import com.zalnerex.launcher.common.data.entity.AppInstalledStatus
import com.zalnerex.launcher.common.data.entity.AppUpdateStatus
import com.zalnerex.launcher.common.data.entity.AppUpdateTask
import com.zalnerex.launcher.common.download.DownloadCallback
import com.zalnerex.launcher.common.download.DownloadManager
import com.zalnerex.launcher.common.http.LRequest
import com.zalnerex.launcher.common.http.download.downloadCallback
import com.zalnerex.launcher.common.http.download.md5
import com.zalnerex.launcher.common.http.download.savePath
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.util.ApplicationUtil
import java.io.File
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The download-and-install queue: tasks are downloaded one at a time and handed to install; each
 * step's status goes to AppProgressHandler, and the results are kept for the server.
 */
object AppUpdateManager {
    private const val TAG = "[Lc]::App"
    /**
     * A deque so a task can jump the line with addFirst while the worker takes from the front.
     */
    private val queue = LinkedBlockingDeque<AppUpdateTask>()
    /**
     * True while a worker thread runs; compareAndSet in notifyDAI keeps a second one from
     * starting.
     */
    private val working = AtomicBoolean(false)

    @JvmStatic
    fun getUpdateTask(packageName: String): AppUpdateTask? = ModelFactory.appUpdateModel.getAppUpdateTask(packageName)

    /**
     * Queues the task (first when [addToFirst]); a task queued before for the package is
     * replaced.
     */
    @JvmStatic
    fun pushDownloadTask(task: AppUpdateTask, addToFirst: Boolean) {
        // Removing first keeps at most one queued task per package; a task the worker has already
        // polled is not touched.
        queue.removeIf { it.packageName == task.packageName }
        if (addToFirst) queue.addFirst(task) else queue.addLast(task)
        // The status is set before saving, so the stored task and the posted status agree.
        task.status = AppProgressHandler.STATUS_WAIT_UPDATE
        ModelFactory.appUpdateModel.saveAppUpdateTask(task)
        AppProgressHandler.post(task.packageName, task.status, 0)
        MyLog.i(TAG, "下载队列加入 ${task.packageName}")
    }

    /**
     * Starts working the queue (download and install) if it is not being worked.
     */
    @JvmStatic
    fun notifyDAI() {
        // When a worker is already running this returns at once; that worker still picks up newly
        // queued tasks because it polls until the deque is empty.
        if (!working.compareAndSet(false, true)) return
        Thread({
            try {
                while (true) {
                    // pollFirst gives null on an empty deque, which ends the loop.
                    val task = queue.pollFirst() ?: break
                    downloadAndInstall(task)
                }
            } finally {
                // The flag is cleared before the deque is checked again: a task pushed after the
                // last poll, whose notifyDAI call failed the compareAndSet, is then picked up by a
                // new worker instead of waiting.
                working.set(false)
                if (queue.isNotEmpty()) notifyDAI()
            }
        }, "AppUpdateManager").start()
    }

    @JvmStatic
    fun stopDownloadApp(task: AppUpdateTask) {
        // Only queued tasks are removed; a download already taken by the worker continues.
        queue.removeIf { it.packageName == task.packageName }
    }

    /**
     * Downloads the task's package ahead of its install.
     */
    @JvmStatic
    fun preDownloadApp(task: AppUpdateTask) {
        // Only the save path is stored on success; the status stays as it was and nothing is
        // installed.
        realDownloadApp(task, object : DownloadCallback {
            override fun onStart(id: Int) {}
            override fun onProgress(id: Int, fileTotalSize: Double, fileDownSize: Double, message: String?) {}
            override fun onSuccess(id: Int, message: String?, savePath: String) {
                task.savePath = savePath
                ModelFactory.appUpdateModel.saveAppUpdateTask(task)
            }

            override fun onFailed(id: Int, code: Int, message: String?, savePath: String) {
                MyLog.w(TAG, "预下载失败 ${task.packageName}: $message")
            }
        })
    }

    /**
     * Whether this launcher or the device-policy app is due an update to [versionCode].
     */
    @JvmStatic
    fun checkSelfOrLauncher(appName: String?, packageName: String, versionCode: Long): Boolean {
        // A package that is not on the device counts as version 0, so any positive versionCode is
        // due. With 12 installed, 15 gives true and 12 gives false.
        val installed = ApplicationUtil.getPackageInfo(packageName)?.longVersionCode ?: 0L
        return (installed < versionCode).also { MyLog.i(TAG, "$appName($packageName) $installed -> $versionCode : $it") }
    }

    /**
     * Downloads the task's package to its directory, named by its version code.
     */
    @JvmStatic
    fun realDownloadApp(task: AppUpdateTask, callback: DownloadCallback) {
        val url = task.downloadUrl
        if (url.isNullOrEmpty()) {
            // The failure is reported through the callback with id and code -1 before any request
            // is made, so a waiting caller such as downloadAndInstall is still released.
            callback.onFailed(-1, -1, "下载地址为空", "")
            return
        }
        val builder = LRequest.Builder().url(url)
        // The file is named by the version code, so version 15 is saved as "15" in the package's
        // save directory.
        builder.savePath = File(task.createAppSaveDir(task.packageName), "${task.versionCode}").absolutePath
        builder.md5 = task.md5
        builder.downloadCallback = callback
        DownloadManager.download(builder.build())
    }

    /**
     * Queues the tasks that are due: installed apps at an older version, and installs that
     * stopped.
     */
    @JvmStatic
    fun executeAppUpdateTask(tasks: List<AppUpdateTask>) {
        tasks.forEach {
            // Every task's status is posted first, with STATUS_LATEST shown as STATUS_NORMAL so a
            // current app is offered to start.
            AppProgressHandler.post(it.packageName, if (it.status == AppUpdateTask.STATUS_LATEST) AppProgressHandler.STATUS_NORMAL else it.status, 0)
        }
        // Only tasks needing an update (15) or whose install failed (25) are queued; a failed
        // download (24) is shown but not queued again.
        tasks.filter { it.status == AppProgressHandler.STATUS_NEED_UPDATE || it.status == AppProgressHandler.STATUS_INSTALL_FAILED }
            .forEach { pushDownloadTask(it, false) }
        // Called even when nothing was queued; a worker then finds the deque empty and stops.
        notifyDAI()
    }

    private fun downloadAndInstall(task: AppUpdateTask) {
        // The latch holds the worker on this task until the download ends, so downloads run one
        // after another.
        val done = java.util.concurrent.CountDownLatch(1)
        realDownloadApp(task, object : DownloadCallback {
            override fun onStart(id: Int) {
                postUpdateStatus(task.packageName, task.versionCode.toInt(), AppProgressHandler.STATUS_DOWNLOADING, 0.0)
            }

            override fun onProgress(id: Int, fileTotalSize: Double, fileDownSize: Double, message: String?) {
                // Progress is a percentage: 5 MB of 20 MB gives 25. It goes straight to
                // AppProgressHandler, so no status row is kept.
                AppProgressHandler.post(task.packageName, AppProgressHandler.STATUS_DOWNLOADING, (fileDownSize * 100 / fileTotalSize).toInt())
            }

            override fun onSuccess(id: Int, message: String?, savePath: String) {
                task.savePath = savePath
                task.status = AppProgressHandler.STATUS_INSTALLING
                ModelFactory.appUpdateModel.saveAppUpdateTask(task)
                postUpdateStatus(task.packageName, task.versionCode.toInt(), AppProgressHandler.STATUS_INSTALLING, 100.0)
                // The task stays STATUS_INSTALLING here; AppInstallManager.onAppInstalledUpdate is
                // where the stored task is set to STATUS_INSTALLED.
                val installed = PolicyManager.getApplicationPolicyProxy().installApplication(savePath)
                MyLog.i(TAG, "安装 ${task.packageName}: ${if (installed) "已安装" else "已交给系统安装"}")
                // Counted down only after the install call returns, so the next download does not
                // start during the hand-off.
                done.countDown()
            }

            override fun onFailed(id: Int, code: Int, message: String?, savePath: String) {
                task.status = AppProgressHandler.STATUS_DOWNLOAD_FAILED
                ModelFactory.appUpdateModel.saveAppUpdateTask(task)
                // A final status, so postUpdateStatus also saves it and starts its upload.
                postUpdateStatus(task.packageName, task.versionCode.toInt(), AppProgressHandler.STATUS_DOWNLOAD_FAILED, 0.0)
                done.countDown()
            }
        })
        done.await()
    }

    /**
     * Shows an app's update status and keeps the result for the server; a final one (installed,
     * download or install failed) is sent.
     */
    @JvmStatic
    fun postUpdateStatus(packageName: String, versionCode: Int, status: Int, progress: Double) {
        AppProgressHandler.post(packageName, status, progress.toInt())
        // Downloading and installing are only shown; just these three final statuses are saved and
        // uploaded.
        if (status == AppProgressHandler.STATUS_INSTALLED || status == AppProgressHandler.STATUS_DOWNLOAD_FAILED ||
            status == AppProgressHandler.STATUS_INSTALL_FAILED) {
            AppRepository().saveAppUpdateStatus(AppUpdateStatus().apply {
                // The same package and version always give the same id, for example "pkg@15".
                taskId = "$packageName@$versionCode"
                this.packageName = packageName
                this.versionCode = versionCode
                this.status = status
                uploadStatus = 1
            })
            // Runs after the row is saved, so the upload's selection on AppTaskPlugins' single
            // thread can include it.
            AppTaskPlugins.notifyUploadAppUpdateResult()
        }
    }

    /**
     * Keeps an install (1), replace (2) or uninstall (3) for the server and sends it.
     */
    @JvmStatic
    fun postInstallStatus(packageName: String, versionCode: Int, type: Int) {
        AppRepository().saveAppInstalledStatus(AppInstalledStatus().apply {
            this.packageName = packageName
            // A version code below 1, such as 0 or -1, is stored as 1.
            this.versionCode = versionCode.toLong().coerceAtLeast(1)
            this.type = type
            uploadStatus = 1
        })
        AppTaskPlugins.notifyUploadAppInstallResult()
    }
}
