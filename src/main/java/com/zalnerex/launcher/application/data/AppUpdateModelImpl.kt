/*
 * Keeps app update tasks in a local data source and drives the update flow for installed apps.
 * updateSomeApps starts the flow on an IO thread. It refreshes stored tasks from an app list
 * through updateAppTask, which also deletes leftover package files. It then runs updateMDM when
 * MDM is enabled, then updateSelf, and finally updateUnFinishAppsWithoutSelf to queue the
 * remaining tasks. Each stage reports through the caller's progress, next and error lambdas, and
 * each later stage is started from inside an earlier stage's callback. Packages in ClientConfig's
 * platform-level list are left out of the general unfinished and install-paused task lists.
 */
package com.zalnerex.launcher.application.data

import android.content.Intent
import android.content.pm.ResolveInfo
import com.xh.xhcore.common.base.XhBaseApplication
import com.zalnerex.launcher.application.util.AppTaskPlugins
import com.zalnerex.launcher.application.util.AppUpdateManager
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.config.ClientConfig
import com.zalnerex.launcher.common.constants.AppPermission
import com.zalnerex.launcher.common.data.entity.AppConfig
import com.zalnerex.launcher.common.data.entity.AppInfo
import com.zalnerex.launcher.common.data.entity.AppUpdateTask
import com.zalnerex.launcher.common.download.DownloadCallback
import com.zalnerex.launcher.common.model.AppUpdateModel
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.common.widget.CustomToast
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.util.ActivityUtil
import com.zalnerex.launcher.data.util.ApplicationUtil
import com.zalnerex.launcher.data.util.CheckDataUtil
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zaze.utils.FileUtil
import com.zaze.utils.ZStringUtil
import com.zalnerex.launcher.application.util.AppInstallManager
import com.zalnerex.launcher.common.crash.CrashLevelManager
import java.io.File

/**
 * Every read and write goes through the single private AppLocalDataSource below; the class keeps
 * no other state of its own.
 */
class AppUpdateModelImpl : AppUpdateModel {
    private val localDataSource: AppLocalDataSource = AppLocalDataSource()
    /**
     * A task without a saved id takes the id of the stored task for the same package, so the save
     * is aimed at that record; if no task is stored for the package, the id is left unchanged.
     */
    override fun saveAppUpdateTask(appUpdateTask: AppUpdateTask) {
        val id = appUpdateTask.id
        // Null, zero and negative ids all count as unsaved; for example, id 0 for a package whose
        // stored task has id 7 becomes 7 before the save.
        if (id == null || id <= 0L) {
            val packageName = appUpdateTask.packageName
            getAppUpdateTask(packageName)?.let { task ->
                appUpdateTask.id = task.id
            }
        }
        localDataSource.saveAppUpdateTask(appUpdateTask)
    }

    override fun saveAppUpdateTasks(appUpdateTasks: List<AppUpdateTask>) {
        localDataSource.saveAppUpdateTasks(appUpdateTasks)
    }

    override fun getAppUpdateTask(packageName: String): AppUpdateTask? {
        return localDataSource.getAppUpdateTask(packageName)
    }

    override fun getAppUpdateTaskByType(packageName: String, type: Int): AppUpdateTask? {
        return localDataSource.getAppUpdateTaskByType(packageName, type)
    }

    /**
     * Tasks for platform-level packages are removed here, so they never reach callers that work
     * from the general unfinished list.
     */
    override fun getUnFinishAppUpdateTask(): List<AppUpdateTask> {
        return localDataSource.getUnFinishAppUpdateTask()
            .filter { !ClientConfig.getPlatformLevelApps().contains(it.packageName) }
    }

    /**
     * Uses the same platform-level filter as getUnFinishAppUpdateTask, applied to the
     * install-paused tasks.
     */
    override fun getInstallPauseAppUpdateTask(): List<AppUpdateTask> {
        return localDataSource.getInstallPauseAppUpdateTask()
            .filter { !ClientConfig.getPlatformLevelApps().contains(it.packageName) }
    }

    /**
     * Builds one task per app. An existing stored task is refreshed with initAppInfo; otherwise a
     * new task is created from the AppInfo. All tasks are saved together in one batch at the end.
     * An empty list returns at once and saves nothing.
     */
    override fun updateAppTask(appList: List<AppInfo>): List<AppUpdateTask> {
        if (appList.isEmpty()) {
            return emptyList()
        }
        val appUpdateTasks = arrayListOf<AppUpdateTask>()
        appList.forEach { app ->

            val packageName: String = app.packageName
            val updateTask: AppUpdateTask = getAppUpdateTask(packageName)?.apply {
                this.initAppInfo(app)
            } ?: AppUpdateTask(app)
            // This must run before the status check below, because that check reads the status it
            // leaves on the task.
            updateTask.preTaskStatus()
            // 存储数据库可能有下载任务终止的安装包, 找到删除, 要安装就安装最新的
            if (AppUpdateTask.STATUS_LATEST == updateTask.status) {
                MyLog.i(
                    "[Lc]::App",
                    "检测应用安装包，删除多余的安装包 " + app.showAppName + "(" + packageName + ")"
                )
                val dirPath = updateTask.createAppSaveDir(packageName)
                val files = File(dirPath).listFiles()
                // Only a STATUS_LATEST task has its save directory cleaned. When type is 1, every
                // file is deleted; otherwise only files whose name differs from versionCode are
                // deleted. For example, versionCode 120 keeps a file named "120" and deletes
                // "118". If the directory cannot be listed, nothing is deleted.
                files?.filter {
                    1 == updateTask.type || it.name != app.versionCode.toString()
                }?.forEach {
                    MyLog.i(
                        "[Lc]::App",
                        "删除多余的安装包 " + app.showAppName + "(" + packageName + "): " + it.absolutePath
                    )
                    FileUtil.deleteFile(it)
                }


            }
            appUpdateTasks.add(updateTask)
        }
        // 存储数据库状态
        saveAppUpdateTasks(appUpdateTasks)
        return appUpdateTasks
    }

    /**
     * Only when isQiwang() is true does a missing config get a default built in memory with
     * CLEAR_AND_DELETE permission; that default is returned but not saved. In every other case a
     * missing config yields null.
     */
    override fun getAppConfig(packageName: String): AppConfig? {
        var appConfig = localDataSource.getAppConfig(packageName)
        if (ClientConfig.isQiwang() && appConfig == null) {
            appConfig = AppConfig().apply {
                this.packageName = packageName
                this.permission = AppPermission.CLEAR_AND_DELETE.code
            }
        }
        return appConfig
    }

    override fun preDownloadApp(appUpdateTask: AppUpdateTask) {
        AppUpdateManager.preDownloadApp(appUpdateTask)
    }

    /**
     * Queues the task, at the head of the queue when addToFirst is true, and calls notifyDAI only
     * after the push.
     */
    override fun downloadApp(appUpdateTask: AppUpdateTask, addToFirst: Boolean) {
        AppUpdateManager.pushDownloadTask(appUpdateTask, addToFirst)
        AppUpdateManager.notifyDAI()
    }

    override fun stopDownloadApp(appUpdateTask: AppUpdateTask) {
        AppUpdateManager.stopDownloadApp(appUpdateTask)
    }

    /**
     * Downloads the stored task for the MDM package through realDownloadApp and passes the
     * finished file to installMDM. A missing task, a false checkSelfOrLauncher result, or any
     * throwable during setup ends with next(false). A failed download calls error with the app
     * name and package and does not call next.
     */
    override fun updateMDM(
        progress: (Float, String) -> Unit,
        next: (Boolean) -> Unit,
        error: (String, String) -> Unit
    ) {
        try {
            val mdmShowName = ClientConfig.getMdmShowName()
            MyLog.i("[Lc]::App", "正在检查" + mdmShowName + "是否需要更新...")
            val mdmPackageName = ClientConfig.getMdmPackageName()
            val updateTask = getAppUpdateTask(mdmPackageName)
            if (updateTask == null) {
                MyLog.i("[Lc]::App", "MDM 不需要更新(UpdateTask is null)")
                next(false)
                return
            }
            val appName = updateTask.appName
            val packageName = updateTask.packageName
            val versionCode = updateTask.versionCode
            if (!AppUpdateManager.checkSelfOrLauncher(appName, packageName, versionCode)) {
                next(false)
                return
            }
            AppUpdateManager.realDownloadApp(
                updateTask,
                object : DownloadCallback {
                    override fun onStart(id: Int) {}
                    override fun onProgress(
                        id: Int,
                        fileTotalSize: Double,
                        fileDownSize: Double,
                        message: String?
                    ) {
                        // Percent of bytes downloaded. For example, 2.5 of 10.0 gives 25.0, which
                        // the %1.1f format shows as "25.0%"; the percent sign is passed as the
                        // second argument.
                        val progressPercent = (fileDownSize * 100 / fileTotalSize).toFloat()
                        val msg = ZStringUtil.format(
                            mdmShowName + "正在下载: %1.1f%s",
                            progressPercent, "%"
                        )
                        progress.invoke(progressPercent, msg)
                    }

                    override fun onSuccess(
                        id: Int,
                        message: String?,
                        savePath: String
                    ) {
                        installMDM(progress, next, error, savePath)
                    }

                    override fun onFailed(
                        id: Int,
                        code: Int,
                        message: String?,
                        savePath: String
                    ) {
                        val msg = "$appName 下载失败..."
                        error.invoke(msg, packageName)
                    }
                })
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            next(false)
        }
    }

    /**
     * Checks the downloaded archive before installing it. The archive must parse, and mdmModel
     * must accept both its versionCode and its versionName, with a null name checked as "". Each
     * failed check reports through error with the MDM package name and returns. next(true) follows
     * the installApplication call.
     */
    private fun installMDM(
        progress: (Float, String) -> Unit,
        next: (Boolean) -> Unit,
        error: (String, String) -> Unit,
        savePath: String
    ) {
        val mdmShowName = ClientConfig.getMdmShowName()
        val packageArchiveInfo = ApplicationUtil.getPackageArchiveInfo(savePath)
        if (packageArchiveInfo == null) {
            error.invoke(
                "${mdmShowName}更新失败, 安装包出错!!",
                ClientConfig.getMdmPackageName()
            )
            return
        }
        if (!ModelFactory.mdmModel.matchVersionCode(packageArchiveInfo.versionCode.toLong())) {
            error.invoke(
                "需要安装的${mdmShowName}版本过旧, 不可回退!",
                ClientConfig.getMdmPackageName()
            )
            return
        }
        if (!ModelFactory.mdmModel.matchVersionName(packageArchiveInfo.versionName ?: "")) {
            error.invoke(
                "需要安装的${mdmShowName}版本在此设备不可用! : ${packageArchiveInfo.versionName}",
                ClientConfig.getMdmPackageName()
            )
            return
        }
        progress.invoke(100.0f, "正在安装${mdmShowName}, 请稍后...")
        PolicyManager.getApplicationPolicyProxy().installApplication(savePath)
        next.invoke(true)
    }

    /**
     * Follows the same steps as updateMDM, but for this app's own package, and next takes no
     * argument here. A missing task or a false checkSelfOrLauncher result calls next.
     */
    override fun updateSelf(
        progress: (Float, String) -> Unit,
        next: () -> Unit,
        error: (String, String) -> Unit
    ) {
        try {
            // 进度同时输出到日志
            val progressLog: (Float, String) -> Unit = { value, msg ->
                MyLog.i("[Lc]::App", msg)
                progress.invoke(value, msg)
            }
            val launcherName = ClientConfig.getLauncherShowName()
            val packageName = BaseApplication.getInstance().getPackageName()
            val appUpdateModel = ModelFactory.appUpdateModel
            val updateTask = appUpdateModel.getAppUpdateTask(packageName)
            if (updateTask == null) {
                MyLog.i("[Lc]::App", "$launcherName 不需要更新(UpdateTask is null)")
                next()
                return
            }
            val versionCode = updateTask.versionCode
            if (!AppUpdateManager.checkSelfOrLauncher(launcherName, packageName, versionCode)) {
                MyLog.i("[Lc]::App", "$launcherName 不需要更新")
                next()
                return
            }
            AppUpdateManager.realDownloadApp(
                updateTask,
                object : DownloadCallback {
                    override fun onStart(id: Int) {}
                    override fun onProgress(
                        id: Int,
                        fileTotalSize: Double,
                        fileDownSize: Double,
                        message: String?
                    ) {
                        // Uses the same percent calculation and format as updateMDM, with the
                        // launcher name as the prefix.
                        val progressPercent = (fileDownSize * 100 / fileTotalSize).toFloat()
                        val msg =
                            ZStringUtil.format(
                                launcherName + "正在下载: %1.1f%s",
                                progressPercent,
                                "%"
                            )
                        progress.invoke(progressPercent, msg)
                    }

                    override fun onSuccess(
                        id: Int,
                        message: String?,
                        savePath: String
                    ) {
                        // 安装前备份本地消息已读状态
                        ModelFactory.messageModel.backupLocalMessageReadStatus()
                        progressLog.invoke(
                            100.0f,
                            "正在努力安装" + launcherName + ", 可能耗时较长, 请耐心等待..."
                        )
                        MyLog.i("[Lc]::App", launcherName + "开始安装")
                        // 将启动标志设置为正常
                        CrashLevelManager.markStartupNormally()
                        // Registered before installApplication runs, so the retry task exists
                        // during the install; it is removed below only when installApplication
                        // returns false.
                        AppInstallManager.addRetryTask(updateTask)

                        // When the install succeeds, this branch only logs; neither next nor error
                        // is called from here.
                        if (PolicyManager.getApplicationPolicyProxy()
                                .installApplication(savePath)
                        ) {
                            MyLog.i("[Lc]::App", launcherName + "安装成功")
                        } else {
                            MyLog.e("[Lc]::App", launcherName + "安装失败!")
                            error.invoke(
                                launcherName + "安装失败, 请尝试重新安装!!",
                                packageName
                            )
                            AppInstallManager.removeRetryTask(updateTask.packageName)
                        }
                    }

                    override fun onFailed(
                        id: Int,
                        code: Int,
                        message: String?,
                        savePath: String
                    ) {
                        MyLog.w("[Lc]::App", launcherName + "下载失败...!!")
                        error.invoke(launcherName + " 下载失败...", packageName)
                    }
                })
        } catch (throwable: Throwable) {
            MyLog.w("[Lc]::App", "下载失败...", throwable)
            next()
        }
    }


    /**
     * Platform-level apps, including this launcher and MDM, are filtered out because they have
     * their own update paths.
     */
    override fun updateUnFinishAppsWithoutSelf(taskList: List<AppUpdateTask>) {
        // The filtered tasks are queued first. Then setting and app status are checked and both
        // result uploads are notified, in that order. The MTP application is disabled only on
        // student clients.
        MyLog.d("[Lc]::App", "更新平台完成之后的操作")
        val updateTasks = taskList.filter {
            !ClientConfig.getPlatformLevelApps().contains(it.packageName)
        }.toMutableList()
        // 开启下载
        AppUpdateManager.executeAppUpdateTask(updateTasks)
        CheckDataUtil.checkSettingStatus()
        CheckDataUtil.checkAppStatus()
        AppTaskPlugins.notifyUploadAppInstallResult()
        AppTaskPlugins.notifyUploadAppUpdateResult()
        // 禁用 MTP
        if (ClientConfig.isStudentClient()) {
            PolicyManager.getApplicationPolicyProxy().setDisableApplication("com.samsung.android.MtpApplication")
        }
    }

    /**
     * Runs on an IO thread, so the call returns before any callback fires. The skip set is the
     * platform-level apps minus this app and MDM. Those two still get their tasks refreshed by
     * updateAppTask, which lets updateSelf and updateMDM read fresh stored tasks; the other
     * platform apps get no refresh. Any throwable is rethrown as IllegalStateException carrying
     * its message.
     */
    override fun updateSomeApps(
        getApps: () -> List<AppInfo>,
        progress: (Float, String) -> Unit, next: () -> Unit,
        error: (String, String) -> Unit
    ) {
        ThreadPlugins.runInIoThread {
            try {
                // 全量应用更新
                val platformLevelApps = ClientConfig.getPlatformLevelApps()
                val nonUpdateApps = platformLevelApps.toHashSet()
                // 去除需要更新的应用
                nonUpdateApps.remove(ClientConfig.getPackageName())
                nonUpdateApps.remove(ClientConfig.getMdmPackageName())
                val appInfos = getApps().filter {
                    !nonUpdateApps.contains(it.packageName)
                }
                val appUpdateTasks = updateAppTask(appInfos)

                // Both the next and error paths of updateSelf queue the remaining tasks before
                // handing control to the caller's next or error.
                val updateSelfFun = {
                    updateSelf(progress, {
                        updateUnFinishAppsWithoutSelf(appUpdateTasks)
                        next()
                    }, { msg, packageName ->
                        updateUnFinishAppsWithoutSelf(appUpdateTasks)
                        error.invoke(msg, packageName)
                    })
                }
                val appClientArgs = BaseApplication.getInstance().appClientArgs
                if (appClientArgs.mdmEnable) {
                    // With MDM enabled, updateSelfFun runs only after updateMDM calls next,
                    // whatever Boolean it passes. An MDM error shows a toast and forwards the
                    // error without running updateSelfFun or queuing the other tasks.
                    updateMDM(progress, { updateSelfFun() }, { msg, packageName ->
                        CustomToast.showToast(msg)
                        error.invoke("MDM 更新失败...msg: $msg", packageName)
                    })
                } else {
                    updateSelfFun()
                }
            } catch (throwable: Throwable) {
                throw IllegalStateException(throwable.message ?: "")
            }
        }
    }

    /**
     * 唤醒桌面
     */
    private fun wakeupLauncher(launchPackage: String) {
        // Tries the package's launch intent first. If there is none, it falls back to an intent
        // with action "<package>.launcher" limited to that package, used only when at least one
        // activity resolves for it. If neither works, only an error is logged.
        val context = XhBaseApplication.mContext
        val packageManager = context.packageManager
        var intent = packageManager.getLaunchIntentForPackage(launchPackage)
        if (intent == null) {
            val launcherIntent = Intent("${launchPackage}.launcher")
            launcherIntent.setPackage(launchPackage)
            val resolveInfos: List<ResolveInfo> = packageManager.queryIntentActivities(launcherIntent, 0)
            if (resolveInfos.isNotEmpty()) {
                intent = launcherIntent
            }
        }
        if (intent == null) {
            MyLog.e("[Lc]::App", "MDM更新后唤醒MDM失败，无法启动($launchPackage)")
        } else {
            ActivityUtil.startActivity(context, intent)
        }
    }

    override fun updateAllApps(
        progress: (Float, String) -> Unit,
        next: () -> Unit,
        error: (String, String) -> Unit
    ) {
        MyLog.i("[Lc]::App", "更新所有应用")
        // getAllApps is passed by reference, so the local app list is read inside the IO thread
        // rather than on the caller's thread.
        updateSomeApps(::getAllApps, progress, next, error)

    }

    private fun getAllApps(): List<AppInfo> = localDataSource.getAppList()
}
