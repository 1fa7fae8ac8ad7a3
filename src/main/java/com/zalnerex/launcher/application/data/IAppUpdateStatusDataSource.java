/*
 * Declares the store of AppUpdateStatus records, read one by package name and version code or as
 * the list to upload, and updated a list at a time with one status.
 */
package com.zalnerex.launcher.application.data;

import com.zalnerex.launcher.common.data.entity.AppUpdateStatus;

import java.util.List;

/**
 * The stored update results waiting to be reported.
 */
public interface IAppUpdateStatusDataSource {
    void saveAppUpdateStatus(AppUpdateStatus appUpdateStatus);

    void updateAppUpdateStatus(List<AppUpdateStatus> appUpdateStatusList, int status);

    AppUpdateStatus getAppUpdateStatus(String packageName, int versionCode);

    List<AppUpdateStatus> getNeedUploadUpdateStatus();
}
