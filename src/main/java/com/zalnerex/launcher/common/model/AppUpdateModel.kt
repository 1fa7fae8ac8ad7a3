/*
 * Declares app update task handling. Tasks are looked up, saved and listed by state, built from an
 * AppInfo list, then queued for download or pre-downloaded. Batch updates report through three
 * callbacks: progress as a Float plus a String, completion, and an error with two Strings. These
 * default to no-ops, except on updateSelf and updateMDM, where the caller must supply them.
 */
package com.zalnerex.launcher.common.model

import com.zalnerex.launcher.common.data.entity.AppConfig
import com.zalnerex.launcher.common.data.entity.AppInfo
import com.zalnerex.launcher.common.data.entity.AppUpdateTask

interface AppUpdateModel {

    fun getAppUpdateTaskByType(packageName: String, type: Int): AppUpdateTask?

    fun getAppUpdateTask(packageName: String): AppUpdateTask?

    fun getAppConfig(packageName: String): AppConfig?

    fun saveAppUpdateTask(appUpdateTask: AppUpdateTask)

    fun saveAppUpdateTasks(appUpdateTasks: List<AppUpdateTask>)

    fun getUnFinishAppUpdateTask(): List<AppUpdateTask>

    fun getInstallPauseAppUpdateTask(): List<AppUpdateTask>

    /**
     * Returns the tasks produced for the given apps.
     */
    fun updateAppTask(appList: List<AppInfo>): List<AppUpdateTask>

    //将任务从优先级队列中移除
    fun stopDownloadApp(appUpdateTask: AppUpdateTask)

    //预下载
    fun preDownloadApp(appUpdateTask: AppUpdateTask)

    //下载
    fun downloadApp(appUpdateTask: AppUpdateTask, addToFirst: Boolean)

    fun updateAllApps(
        progress: (Float, String) -> Unit = { _, _ -> },
        next: () -> Unit = {},
        error: (String, String) -> Unit = { _, _ -> }
    )

    /**
     * Takes a function rather than a list, so the apps are obtained whenever the implementation
     * invokes getApps.
     */
    fun updateSomeApps(
        getApps: () -> List<AppInfo>,
        progress: (Float, String) -> Unit = { _, _ -> },
        next: () -> Unit = {},
        error: (String, String) -> Unit = { _, _ -> }
    )

    fun updateUnFinishAppsWithoutSelf(taskList: List<AppUpdateTask>)

    fun updateSelf(
        progress: (Float, String) -> Unit,
        next: () -> Unit,
        error: (String, String) -> Unit
    )

    /**
     * Unlike the other update calls, next receives a restart flag.
     */
    fun updateMDM(
        progress: (Float, String) -> Unit,
        next: (restart: Boolean) -> Unit,
        error: (String, String) -> Unit
    )

}
