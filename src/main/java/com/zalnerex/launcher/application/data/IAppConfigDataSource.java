/*
 * Declares the store for AppConfig entries, read as a list or one per package name, and for
 * ModulePermission lists, which are updated together with a version number in one call.
 */
package com.zalnerex.launcher.application.data;

import com.zalnerex.launcher.common.data.entity.AppConfig;
import com.zalnerex.launcher.common.data.entity.ModulePermission;

import java.util.List;

/**
 * The stored app configs and module permissions.
 */
public interface IAppConfigDataSource {
    void updateAppConfigList(List<AppConfig> appConfigList);

    List<AppConfig> getAppConfigList();

    void saveAppConfig(AppConfig appConfig);

    AppConfig getAppConfig(String packageName);

    void updateModulePermissions(List<ModulePermission> modulePermissionList, long version);

    List<ModulePermission> getAppModulePermissions(String packageName);
}
