package com.zalnerex.launcher.application.util

import com.zalnerex.launcher.common.data.entity.AppUpdateTask
import com.zalnerex.launcher.common.model.ModelFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * The installs handed out whose result is awaited; a package-installed event settles one.
 */
object AppInstallManager {
    private val retryTasks = ConcurrentHashMap<String, AppUpdateTask>()

    @JvmStatic
    fun addRetryTask(task: AppUpdateTask) {
        retryTasks[task.packageName] = task
    }

    @JvmStatic
    fun removeRetryTask(packageName: String) {
        retryTasks.remove(packageName)
    }

    /**
     * The package was installed: its task is done.
     */
    fun onAppInstalledUpdate(packageName: String) {
        retryTasks.remove(packageName)
        ModelFactory.appUpdateModel.getAppUpdateTask(packageName)?.let {
            it.status = AppProgressHandler.STATUS_INSTALLED
            ModelFactory.appUpdateModel.saveAppUpdateTask(it)
        }
    }
}
