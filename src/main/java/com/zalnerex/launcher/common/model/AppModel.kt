/*
 * Declares the app catalogue store. The AppInfo list is exposed both as a StateFlow and through
 * synchronous getters, and it is filled from JSONObject responses through the parse methods and
 * then saved. Versioned data, meaning the black roster, app configs and the app list, is updated
 * with the version of the incoming data, and latest-version getters read it back. Install and
 * update status records are saved one at a time, stamped with an upload status, and listed again
 * while they still need uploading.
 */
package com.zalnerex.launcher.common.model

import com.zalnerex.launcher.common.data.entity.AppBlackRoster
import com.zalnerex.launcher.common.data.entity.AppConfig
import com.zalnerex.launcher.common.data.entity.AppInfo
import com.zalnerex.launcher.common.data.entity.AppInstalledStatus
import com.zalnerex.launcher.common.data.entity.AppUpdateStatus
import com.zalnerex.launcher.common.data.entity.HotfixLocalInfos
import com.zalnerex.launcher.common.data.entity.ModulePermission
import com.zalnerex.launcher.db.room.entities.ThemeApp
import com.zaze.utils.ZCallback

import io.reactivex.Observable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

import org.json.JSONObject

interface AppModel {

    /**
     * Observed form of the app list; getAppList returns a list synchronously instead.
     */
    val apps: StateFlow<List<AppInfo>>

    fun getAppList(): List<AppInfo>

    fun getThirdPartyAppList(): List<AppInfo>

    fun getNeedShowAppList(): List<AppInfo>

    fun getUserNeedInstallAppList(): List<AppInfo>

    fun getAppInfo(packageName: String): AppInfo?

    fun getAppModulePermissions(packageName: String): List<ModulePermission>?

    fun getAppConfig(packageName: String): AppConfig?

    fun parseAppConfig(jsonObject: JSONObject)

    fun saveAppList(list: List<AppInfo>)

    fun saveAppConfig(appConfig: AppConfig)

    fun getBlackRosterList(): List<AppBlackRoster>

    /**
     * Per-package version code. getAppLatestVersion takes no package and returns a version for the
     * list as a whole.
     */
    fun getAppLatelyVersionCode(packageName: String): Long

    fun getAppLatestVersion(): Long

    /**
     * The result is nullable, so callers must handle null apart from an empty list.
     */
    fun parseAppList(jsonObject: JSONObject): List<AppInfo>?

    fun parseModulePermissions(jsonObject: JSONObject): List<ModulePermission>?

    fun requestUserAppList(version: Long): Flow<List<AppInfo>?>

    /**
     * Suspending, unlike the other update methods here, so it must be called from a coroutine.
     */
    suspend fun updateAppInfoByThemeApp(themeApps: List<ThemeApp>)

    fun getBlackRosterLatestVersion(): Long

    /**
     * Takes additions and removals as separate sets together with a version.
     * getBlackRosterLatestVersion returns a version for the same roster.
     */
    fun updateBlackRosterList(newBlackSet: Set<String>, removeSet: Set<String>, version: Long)

    fun getAppInstalledStatus(packageName: String): AppInstalledStatus?

    fun reqAppModulePermission(): Observable<List<ModulePermission>>

    fun updateAppConfigList(list: List<AppConfig>?, version: Long)

    /**
     * One uploadStatus value is passed for the whole list. getNeedUploadInstalledStatus returns
     * the records still awaiting upload.
     */
    fun updateAppInstalledStatus(list: List<AppInstalledStatus>, uploadStatus: Int)

    fun getNeedUploadInstalledStatus(): List<AppInstalledStatus>

    /**
     * Looked up by both package name and versionCode; returns null if there is none.
     */
    fun getAppUpdateStatus(packageName: String, versionCode: Int): AppUpdateStatus?

    fun updateAppUpdateStatus(list: List<AppUpdateStatus>, uploadStatus: Int)

    fun getNeedUploadUpdateStatus(): List<AppUpdateStatus>

    /**
     * 保存一条数据
     */
    fun saveAppInstalledStatus(appInstalledStatus: AppInstalledStatus)

    /**
     * 保存一条数据
     */
    fun saveAppUpdateStatus(appUpdateStatus: AppUpdateStatus)

    /**
     * 取消主动应用上架，所有应用上架（默认全部显示） appId
     */
    fun unShelveAppList(): Observable<Unit>

    /**
     * 获取补丁信息
     * @param localInfos 本地补丁信息
     */
    fun reqPatchInfos(localInfos: HotfixLocalInfos? = null): Observable<Unit>

    /**
     * 获取应用版本信息
     */
    fun reqUpdateInfo(
        appId: String,
        versionCode: Int,
        callback: ZCallback<String>?
    )
}
