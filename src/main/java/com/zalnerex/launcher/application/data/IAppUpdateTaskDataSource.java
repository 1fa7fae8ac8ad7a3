/*
 * Declares the store of AppUpdateTask rows: saving one or a list, reading one by package name or
 * by package name and type, and listing unfinished and install-paused tasks.
 */
package com.zalnerex.launcher.application.data;

import com.zalnerex.launcher.common.data.entity.AppUpdateTask;

import java.util.List;

/**
 * The stored download-and-install tasks.
 */
public interface IAppUpdateTaskDataSource {
    void saveAppUpdateTask(AppUpdateTask appUpdateTask);

    void saveAppUpdateTasks(List<AppUpdateTask> appUpdateTaskList);

    AppUpdateTask getAppUpdateTask(String packageName);

    AppUpdateTask getAppUpdateTaskByType(String packageName, int type);

    List<AppUpdateTask> getUnFinishAppUpdateTask();

    List<AppUpdateTask> getInstallPauseAppUpdateTask();
}
