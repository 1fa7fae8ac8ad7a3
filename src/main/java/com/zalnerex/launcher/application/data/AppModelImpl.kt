/*
 * Implements AppModel purely by delegation: every override passes its arguments straight to one
 * private AppRepository and returns its result. It adds no checks, caching or threading of its
 * own. The operations cover app lists fetched by version and parsed from JSON, per-package configs
 * and module permissions, and a black roster updated from added and removed sets. They also cover
 * update and installed status records, which are saved, given an upload status and queried for
 * pending upload. Asynchronous results keep the repository's forms: a suspend function, RxJava
 * Observables, a ZCallback and a StateFlow.
 */
package com.zalnerex.launcher.application.data

import com.zalnerex.launcher.common.data.entity.AppBlackRoster
import com.zalnerex.launcher.common.data.entity.AppConfig
import com.zalnerex.launcher.common.data.entity.AppInfo
import com.zalnerex.launcher.common.data.entity.AppInstalledStatus
import com.zalnerex.launcher.common.data.entity.AppUpdateStatus
import com.zalnerex.launcher.common.data.entity.HotfixLocalInfos
import com.zalnerex.launcher.common.data.entity.ModulePermission
import com.zalnerex.launcher.common.model.AppModel
import com.zalnerex.launcher.db.room.entities.ThemeApp
import com.zaze.utils.ZCallback

import io.reactivex.Observable

import kotlinx.coroutines.flow.StateFlow

import org.json.JSONObject

class AppModelImpl : AppModel {
	/**
	 * Built once per AppModelImpl and never reassigned, so all of this instance's calls reach the
	 * same repository.
	 */
	private val appRepository = AppRepository()
	override fun requestUserAppList(version: Long) = appRepository.requestUserAppList(version)

	override fun parseAppList(jsonObject: JSONObject) = appRepository.parseAppList(jsonObject)

	override fun parseModulePermissions(jsonObject: JSONObject) =
		appRepository.parseModulePermissions(jsonObject)

	override fun parseAppConfig(jsonObject: JSONObject) =
		appRepository.parseAppConfig(jsonObject)

	/**
	 * Suspends for as long as the repository call does, so callers must invoke it from a
	 * coroutine.
	 */
	override suspend fun updateAppInfoByThemeApp(themeApps: List<ThemeApp>) =
		appRepository.updateAppInfoByThemeApp(themeApps)

	override fun saveAppList(list: List<AppInfo>) = appRepository.saveAppList(list)

	override fun getAppList(): List<AppInfo> = appRepository.getAppList()

	/**
	 * A getter rather than a stored value, so each read returns whatever StateFlow the repository
	 * exposes at that moment.
	 */
	override val apps: StateFlow<List<AppInfo>> get() = appRepository.apps

	override fun getThirdPartyAppList() = appRepository.getThirdPartyAppList()

	override fun getUserNeedInstallAppList() = appRepository.getUserNeedInstallAppList()

	override fun getNeedShowAppList() = appRepository.getNeedShowAppList()

	override fun getAppInfo(packageName: String) = appRepository.getAppInfo(packageName)

	override fun getAppLatestVersion(): Long = appRepository.getAppLatestVersion()

	/**
	 * The list is nullable and is passed through unchanged, so any handling of null belongs to the
	 * repository.
	 */
	override fun updateAppConfigList(list: List<AppConfig>?, version: Long) =
		appRepository.updateAppConfigList(list, version)

	override fun saveAppConfig(appConfig: AppConfig) = appRepository.saveAppConfig(appConfig)

	override fun getAppConfig(packageName: String): AppConfig? =
		appRepository.getAppConfig(packageName)

	override fun getAppModulePermissions(packageName: String): List<ModulePermission>? =
		appRepository.getAppModulePermissions(packageName)

	override fun updateBlackRosterList(
		newBlackSet: Set<String>,
		removeSet: Set<String>,
		version: Long
	) = appRepository.updateBlackRosterList(newBlackSet, removeSet, version)

	override fun getBlackRosterList(): List<AppBlackRoster> =
		appRepository.getBlackRosterList()

	override fun getBlackRosterLatestVersion(): Long = appRepository.getBlackRosterLatestVersion()

	override fun saveAppUpdateStatus(appUpdateStatus: AppUpdateStatus) =
		appRepository.saveAppUpdateStatus(appUpdateStatus)

	/**
	 * Takes a batch of records with one uploadStatus argument, the same shape as
	 * updateAppInstalledStatus.
	 */
	override fun updateAppUpdateStatus(list: List<AppUpdateStatus>, uploadStatus: Int) =
		appRepository.updateAppUpdateStatus(list, uploadStatus)

	override fun getAppUpdateStatus(packageName: String, versionCode: Int): AppUpdateStatus? =
		appRepository.getAppUpdateStatus(packageName, versionCode)

	override fun getNeedUploadUpdateStatus(): List<AppUpdateStatus> =
		appRepository.getNeedUploadUpdateStatus()

	override fun saveAppInstalledStatus(appInstalledStatus: AppInstalledStatus) =
		appRepository.saveAppInstalledStatus(appInstalledStatus)

	override fun updateAppInstalledStatus(
		list: List<AppInstalledStatus>,
		uploadStatus: Int
	) =
		appRepository.updateAppInstalledStatus(list, uploadStatus)

	override fun getNeedUploadInstalledStatus(): List<AppInstalledStatus> =
		appRepository.getNeedUploadInstalledStatus()

	override fun getAppInstalledStatus(packageName: String): AppInstalledStatus? =
		appRepository.getAppInstalledStatus(packageName)

	override fun getAppLatelyVersionCode(packageName: String): Long =
		appRepository.getAppLatelyVersionCode(packageName)

	/**
	 * This is the only method here that takes a callback; the callback may be null and is
	 * forwarded unchanged.
	 */
	override fun reqUpdateInfo(appId: String, versionCode: Int, callback: ZCallback<String>?) =
		appRepository.reqUpdateInfo(appId, versionCode, callback)

	/**
	 * The repository's Observable is returned as is, with no scheduler or error handling added, so
	 * callers must choose both.
	 */
	override fun unShelveAppList(): Observable<Unit> = appRepository.unShelveAppList()


	/**
	 * localInfos may be null and reaches the repository unchanged.
	 */
	override fun reqPatchInfos(localInfos: HotfixLocalInfos?): Observable<Unit> =
		appRepository.reqPatchInfos(localInfos)


	override fun reqAppModulePermission(): Observable<List<ModulePermission>> =
		appRepository.reqAppModulePermission()
}
