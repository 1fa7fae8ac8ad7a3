/*
 * Combines the app list operations declared here with the update task, config, blacklist,
 * installed status and update status contracts it extends. One implementation can then serve all
 * local app data.
 */
package com.zalnerex.launcher.application.data;

import com.zalnerex.launcher.common.data.entity.AppInfo;

import java.util.List;

import org.json.JSONObject;

public interface IAppLocalDataSource extends IAppUpdateTaskDataSource, IAppConfigDataSource,
        IAppBlackRosterDataSource, IAppInstalledStatusDataSource,
        IAppUpdateStatusDataSource {

    /**
     * withTransaction chooses a single-transaction write over row-by-row writes.
     */
    void saveAppList(List<AppInfo> appInfoList, boolean withTransaction);

    void deleteApps(List<AppInfo> appInfoList, boolean withTransaction);

    List<AppInfo> getAppList();

    List<AppInfo> getUserNeedInstallAppList();

    List<AppInfo> getNeedShowAppList();

    List<AppInfo> getThirdPartyAppList();

    AppInfo getAppInfo(String packageName);

    /**
     * Returns the newest update time stored for the app list, or 0 when the list is empty.
     */
    long getAppListLatestVersion();

    /**
     * 处理已配置应用列表返回
     *
     * @param json json
     */
    @Deprecated
    void parseAppConfig(JSONObject json);

    List<AppInfo> parseAppList(JSONObject json);

}
