/*
 * Declares the store of AppInstalledStatus records: saving one, setting one status on a list of
 * them, listing those to upload, and reading one by package name.
 */
package com.zalnerex.launcher.application.data;

import com.zalnerex.launcher.common.data.entity.AppInstalledStatus;

import java.util.List;

/**
 * The stored install and uninstall records waiting to be reported.
 */
public interface IAppInstalledStatusDataSource {
    void saveAppInstalledStatus(AppInstalledStatus appInstalledStatus);

    void updateAppInstalledStatus(List<AppInstalledStatus> appInstalledStatusList, int status);

    List<AppInstalledStatus> getNeedUploadInstalledStatus();

    AppInstalledStatus getAppInstalledStatus(String packageName);
}
