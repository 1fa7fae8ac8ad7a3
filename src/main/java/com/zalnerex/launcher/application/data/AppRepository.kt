/*
 * Keeps the launcher's local app records in step with server data and hands them to the UI.
 * Requests go through the remote data source, and the parse methods diff or map the JSON into
 * local storage. Results then reach the content provider, the system app manager, stored hotfix
 * patch info and the shared apps StateFlow. The module-permission cache, the apps flow, the last
 * server list size and the sort comparator live in the companion object, so every instance shares
 * them. Upload methods mark rows as uploading (2) before the request, then as failed (1) or done
 * (3) in the callback.
 */
package com.zalnerex.launcher.application.data

import android.text.TextUtils
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xh.xhcore.common.hotfix.PatchUpdateBroadcastUtil
import com.zalnerex.launcher.application.storage.AppStorageService
import com.zalnerex.launcher.application.util.AppStorageCache
import com.zalnerex.launcher.application.util.ClearConfigLoader
import com.zalnerex.launcher.common.base.XhApplication
import com.zalnerex.launcher.common.config.ClientConfig
import com.zalnerex.launcher.common.constants.AppPermission
import com.zalnerex.launcher.common.constants.LauncherLayoutType
import com.zalnerex.launcher.common.constants.Network
import com.zalnerex.launcher.common.constants.error.ErrorCode
import com.zalnerex.launcher.common.data.entity.AppBlackRoster
import com.zalnerex.launcher.common.data.entity.AppConfig
import com.zalnerex.launcher.common.data.entity.AppInfo
import com.zalnerex.launcher.common.data.entity.AppInstalledStatus
import com.zalnerex.launcher.common.data.entity.AppStorage
import com.zalnerex.launcher.common.data.entity.AppUpdateStatus
import com.zalnerex.launcher.common.data.entity.FirewallRoster
import com.zalnerex.launcher.common.data.entity.HotfixLocalInfos
import com.zalnerex.launcher.common.data.entity.ModulePermission
import com.zalnerex.launcher.common.http.ResponseException
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.common.util.TraceHelper
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.component.event.ThemeAppChangedEvent
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.source.local.VersionLocalDataSource
import com.zalnerex.launcher.data.util.ProviderUtil
import com.zalnerex.launcher.data.util.app.ApplicationManager
import com.zalnerex.launcher.data.util.ext.parseJsonToList
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.db.room.entities.ThemeApp
import com.zalnerex.launcher.db.room.entities.UserInfo
import com.zalnerex.platform.hotfix.HotfixPatchInfoManager
import com.zalnerex.platform.hotfix.PatchInfo
import com.zalnerex.platform.hotfix.RemotePatchInfos
import com.zalnerex.provider.core.db.CPVDResourceData
import com.zaze.utils.FileUtil
import com.zaze.utils.JsonUtil
import com.zaze.utils.ZCallback
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Comparator
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class AppRepository {
    /**
     * Each repository instance builds its own data sources, but shared state sits in the companion
     * object, so separate instances still see one apps flow and one permission cache.
     */
    private val localDataSource = AppLocalDataSource()
    private val remoteDataSource = AppRemoteDataSource()
    private val versionLocalDataSource = VersionLocalDataSource()

    // ================ Apps Flow ================
    val apps: StateFlow<List<AppInfo>> by lazy { _apps }

    // ================ Apps Request ================
    fun requestUserAppList(version: Long): Flow<List<AppInfo>> {
        // flowOn applies to the operators above it, so the request runs on the request dispatcher
        // and the parse on the IO dispatcher. catch prints and swallows any error, so the
        // collector sees the flow complete without an emission instead of failing.
        return flow {
            val adminClasses = ModelFactory.classModel.getAdminClasses()
            // Only the first admin class is sent. With no admin classes the class id falls back to
            // 0.
            val classId = if (adminClasses.isNotEmpty()) adminClasses[0].classId else 0L
            emit(
                remoteDataSource.requestUserAppList(
                    UserInfo.obtain(SessionData.getAccount()),
                    classId,
                    version
                )
            )
        }.flowOn(ThreadPlugins.requestDispatcher) // 同步代码扔线程池
            .map { parseAppList(JSONObject(it.responseBody)) }
            .flowOn(ThreadPlugins.ioDispatcher) // parse需要放到IO 线程
            .catch { it.printStackTrace() }
    }

    // ================ Parse ================
    /**
     * @param jsonObject 用户应用列表接口数据
     * @return 更新的应用列表
     */
    @WorkerThread
    fun parseAppList(jsonObject: JSONObject): List<AppInfo> {
        // Diffs the server list against the local table. Local apps missing from the server are
        // removed, apps new to the device are added, and known apps count as updated only when
        // their updatedAt is newer. The returned list holds just the added and changed apps, not
        // the whole server list.
        TraceHelper.beginSection("parseAppList")

        val networkAppListParse = parseJsonToList(jsonObject.optString("applications"), AppInfo::class.java)
        // An empty or unparsable applications field returns early, leaving the table, provider and
        // apps flow as they were. The trace section is closed here because the normal end is never
        // reached.
        if (networkAppListParse.isNullOrEmpty()) {
            TraceHelper.endSection("parseAppList")
            return emptyList()
        }
        // 去重
        val networkAppList: ArrayList<AppInfo> = ArrayList<AppInfo>()
        val networkAppPackageNameSet: MutableSet<String> = HashSet<String>()
        // distinctBy keeps the first entry for each package name. For example, two entries for one
        // package leave only the earlier one, so later steps see at most one AppInfo per package.
        networkAppListParse.distinctBy {
            it.packageName
        }.forEach {
            networkAppPackageNameSet.add(it.packageName)
            networkAppList.add(it)
        }

        val removedAppList = arrayListOf<AppInfo>()
        val updateAppList = arrayListOf<AppInfo>()
        val addAppList = arrayListOf<AppInfo>()

        val localAppList = arrayListOf<AppInfo>()

        // The read, diff, delete and save all run inside one local transaction. That is why the
        // inner deleteApps and saveAppList calls pass withTransaction = false instead of opening
        // their own.
        localDataSource.runAppInfoOpsInTx {
            localAppList.addAll(getAppList())
            val localAppMapping = HashMap<String, AppInfo>()
            localAppList.forEach {
                // A local app whose package is absent from the server set is queued for removal.
                // Every other local app goes into the map used to match server entries.
                if (!networkAppPackageNameSet.contains(it.packageName)) {
                    removedAppList.add(it)
                } else {
                    localAppMapping[it.packageName] = it
                }
            }

            networkAppList.forEach {
                localAppMapping[it.packageName]?.let { appInfo ->
                    val needToUpd = it.updatedAt > appInfo.updatedAt
                    // The local row id is copied onto the server object even when the app is not
                    // newer, so every server app is saved under its existing id.
                    it.id = appInfo.id
                    // Example: local updatedAt 100 and server updatedAt 120 mark the app as
                    // updated. Equal stamps leave it out of updateAppList, though it is still
                    // saved below.
                    if (needToUpd) {
                        updateAppList.add(it)
                    }
                } ?: run {
                    // A package with no local row is both added and counted as updated. New apps
                    // therefore also go to the provider and trigger the hotfix version reset
                    // below.
                    addAppList.add(it)
                    updateAppList.add(it)
                }
            }
            // The names list feeds only the log line below.
            val names = ArrayList<String>()
            networkAppList.forEach {
                names.add(it.appName)
            }
            val upList = Gson().toJson(names)
            Log.e("APP_REPOSITORY", "updateAppListSize=${networkAppList.size},removedAppListSize=${removedAppList.size},diffAppListSize=${updateAppList.size},updateAppList=$upList")

            // 数据库处理-开始
            // 清除设备上的APP记录
            deleteApps(removedAppList, withTransaction = false)

            // 保存接口返回的APP
            saveAppList(networkAppList, withTransaction = false)
            // 数据库处理-结束
        }

        // 只通知更新了的数据
        updateAppList.forEach {
            // Only added or changed apps are passed to ProviderUtil.updateApp. Removed apps are
            // not sent here.
            ProviderUtil.updateApp(it)
        }

        // 通知系统
        ApplicationManager.onAppListChanged(localAppList, networkAppList)

        // 允许应用内热修复，需要重新比较版本
        if (updateAppList.isNotEmpty()) {
            // Resetting the stored changeVersion to 0 matters because reqPatchInfos sends that
            // value as its version when it builds the request itself. Nothing is written when no
            // patch info is stored.
            val allPatchInfos = HotfixPatchInfoManager.readAllPatchInfos()
            allPatchInfos?.apply {
                changeVersion = 0
                HotfixPatchInfoManager.writePatchInfos(allPatchInfos)
            }
        }

        // The flow is refreshed when anything was removed or updated, or when the server list size
        // differs from the previous call's. updateAppListSize starts at 0, so the first non-empty
        // parse always publishes.
        if (removedAppList.isNotEmpty() || updateAppList.isNotEmpty() || updateAppListSize != networkAppList.size) {
            // 通知更新
            _apps.value = getAppList()
            Log.e("APP_REPOSITORY", "getAppList.postValue")
        }
        // The size is stored after the check, so the next call compares against this one.
        updateAppListSize = networkAppList.size

        TraceHelper.endSection("parseAppList")
        return updateAppList
    }

    /**
     * 模块权限列表：区别于应用权限
     */
    @WorkerThread
    fun parseModulePermissions(jsonObject: JSONObject): List<ModulePermission> {
        // Flattens each userApps entry's modules into one ModulePermission per module, tagged with
        // that entry's packageName. An entry without a modules array is skipped via continue.
        val modulePermissions: MutableList<ModulePermission> = mutableListOf()
        try {
            val userAppsArray = jsonObject.optJSONArray("userApps")
            val version = jsonObject.optLong("version")
            // A missing userApps array gives a count of 0. The cache is then still cleared, and an
            // empty list is passed on with the version.
            val userAppsCount = userAppsArray?.length() ?: 0
            for (i in 0 until userAppsCount) {
                val userAppsObjectJson = userAppsArray?.getJSONObject(i) ?: continue
                val modulesArray = userAppsObjectJson.optJSONArray("modules")
                val modulesCount = modulesArray?.length() ?: continue
                for (j in 0 until modulesCount) {
                    // getJSONObject throws JSONException for a non-object item, which reaches the
                    // catch below and is rethrown.
                    val modulesObjectJson = modulesArray.getJSONObject(j)
                    val modulePermission = ModulePermission().apply {
                        packageName = userAppsObjectJson.optString("packageName")
                        moduleKey = modulesObjectJson.optString("moduleKey")
                        moduleName = modulesObjectJson.optString("moduleName")
                    }
                    modulePermissions.add(modulePermission)
                }
            }
            // The cache is cleared only once the whole payload has parsed. If parsing throws,
            // neither the cache nor the stored permissions are touched, and the caller gets the
            // error rather than the entries collected so far.
            appModulePermissionMap.clear()
            localDataSource.updateModulePermissions(modulePermissions, version)
        } catch (e: Exception) {
            // The error is logged and rethrown, so reqAppModulePermission's Observable ends in
            // that error.
            MyLog.w("[Lc]::", "parseAppModulePermissions error", e)
            throw e
        }
        return modulePermissions
    }

    @WorkerThread
    fun parseAppConfig(jsonObject: JSONObject) {
        // Students get the app blacklist and the firewall whitelist, while other users get only
        // the school firewall blacklist. The security version is written last, so a JSONException
        // from any earlier step leaves the stored version unchanged. Exceptions other than
        // JSONException are not caught here.
        try {
            val version = jsonObject.optLong("version")

            val userAppsArray = jsonObject.optJSONObject("userAppConfigurationsDTO")
            parseAppConfig(userAppsArray, version)
            if (SessionData.isStudent()) {
                parseAppBlackList(jsonObject.optJSONObject("blackListDTO"), version)
                parseAppWhiteFirewall(jsonObject.optJSONObject("userFirewallAppsDTO"), version)
            } else {
                parseAppBlackFirewall(jsonObject.optJSONObject("userSchoolFirewallBlacklistDTO"), version)
            }

            versionLocalDataSource.updateAppSecurityVersion(version)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Both fields are comma-separated package lists with empty pieces dropped, so "a,,b," gives
     * {a, b}. Packages named in removedList win over blacklist, because updateBlackRosterList
     * subtracts them from the add set. A null object does nothing.
     */
    private fun parseAppBlackList(jsonObject: JSONObject?, version: Long) {
        jsonObject?.let {
            MyLog.i("[Lc]::Debug", "开始解析应用黑名单: $version")
            val newBlackSet = hashSetOf<String>()
            val blackList = jsonObject.optString("blacklist")
            MyLog.d("[Lc]::", "应用黑名单blackList: $blackList")
            if (!TextUtils.isEmpty(blackList)) {
                val split: Sequence<String> = blackList.split(",").filter { it.isNotEmpty() }.asSequence()
                newBlackSet.addAll(split)
            }
            val removeList = jsonObject.optString("removedList")
            MyLog.d("[Lc]::", "应用黑名单removedList: $removeList")
            val removeSet = hashSetOf<String>()
            if (!TextUtils.isEmpty(removeList)) {
                val split: Sequence<String> = removeList.split(",").filter { it.isNotEmpty() }.asSequence()
                removeSet.addAll(split)
            }
            updateBlackRosterList(newBlackSet, removeSet, version)
        }
    }

    /**
     * The configurations field is parsed into AppConfig entries, which updateAppConfigList stamps
     * with the version. updateAppConfigList ignores a null or empty result.
     */
    private fun parseAppConfig(jsonObject: JSONObject?, version: Long) {
        jsonObject?.let {
            updateAppConfigList(
                JsonUtil.parseJsonToList(
                    jsonObject.optString("configurations", ""),
                    object : TypeToken<List<AppConfig>>() {}.type
                ), version
            )
        }
    }

    private fun parseAppWhiteFirewall(jsonObject: JSONObject?, version: Long) {
        // 白名单
        jsonObject?.let {
            // The whitelist roster is saved as parsed, together with the version. An empty or
            // missing list saves nothing, so the stored roster stays as it was.
            val roster = parseJsonToList(jsonObject.optString("applications", ""), FirewallRoster::class.java)
            if (!roster.isNullOrEmpty()) {
                ModelFactory.firewallModel.saveFirewallRoster(ArrayList(roster), version)
            }
        }
    }

    private fun parseAppBlackFirewall(jsonObject: JSONObject?, version: Long) {
        // 黑名单
        jsonObject?.let {
            val firewallBlacklistStr = jsonObject.optString("firewallBlacklist")
            val firewallBlacklist = parseJsonToList(firewallBlacklistStr, FirewallRoster::class.java)
            if (!firewallBlacklist.isNullOrEmpty()) {
                firewallBlacklist.forEach {
                    // Status 0 maps to WIFI_AND_MOBILE and any other status maps to FORBIDDEN. The
                    // network field stores the enum ordinal, so reordering Network's constants
                    // changes what stored rows mean.
                    if (it.status == 0) {
                        it.network = Network.WIFI_AND_MOBILE.ordinal
                    } else {
                        it.network = Network.FORBIDDEN.ordinal
                    }
                }
                ModelFactory.firewallModel.saveFirewallRoster(ArrayList(firewallBlacklist), version)
            }
        }
    }

    // ================ Upload Result ================
    /**
     * 上报应用更新情况
     */
    @WorkerThread
    fun uploadAppUpdateResult(updateStatusList: List<AppUpdateStatus>, callback: ZCallback<String>?) {
        // Empty input returns without calling the callback at all, so a caller waiting for
        // onCompleted is never notified.
        if (updateStatusList.isEmpty()) {
            MyLog.i("[Lc]::Http", "不需要上报, 没有未上传的应用更新结果！")
            return
        }
        MyLog.i("[Lc]::Http", "开始上传的应用更新结果！")
        // 标记正在上传
        updateAppUpdateStatus(updateStatusList, 2)

        // Row statuses are written before the caller's callback runs, so the callback already sees
        // the new stored state. onCompleted leaves statuses untouched.
        remoteDataSource.uploadAppUpdateResult(updateStatusList, object : ZCallback<String>() {
            override fun onError(errCode: Int, errMsg: String?) {
                // 标记失败状态
                updateAppUpdateStatus(updateStatusList, 1)
                callback?.onError(errCode, errMsg)
            }

            override fun onNext(t: String?) {
                // 标记成功状态
                updateAppUpdateStatus(updateStatusList, 3)
                callback?.onNext(t)
            }

            override fun onCompleted() {
                callback?.onCompleted()
            }
        })
    }

    /**
     * 上报应用安装情况
     */
    @WorkerThread
    fun uploadAppInstallResult(installedStatusList: List<AppInstalledStatus>, callback: ZCallback<String>?) {
        // Works like uploadAppUpdateResult, except that updateAppInstalledStatus also refills the
        // app name and times from the device before each status write. Empty input likewise skips
        // the callback.
        if (installedStatusList.isEmpty()) {
            MyLog.i("[Lc]::Http", "不需要上报, 没有未上传的应用安装信息！")
            return
        }
        MyLog.i("[Lc]::Http", "开始上传的应用安装信息！")
        // 标记正在上传
        updateAppInstalledStatus(installedStatusList, 2)

        remoteDataSource.uploadAppInstallResult(installedStatusList, object : ZCallback<String>() {
            override fun onError(errCode: Int, errMsg: String?) {
                // 标记失败状态
                updateAppInstalledStatus(installedStatusList, 1)
                callback?.onError(errCode, errMsg)
            }

            override fun onNext(t: String?) {
                // 标记成功状态
                updateAppInstalledStatus(installedStatusList, 3)
                callback?.onNext(t)
            }

            override fun onCompleted() {
                callback?.onCompleted()
            }
        })
    }

    // ================ Apps Flow Data ================
    @WorkerThread
    suspend fun updateAppInfoByThemeApp(themeApps: List<ThemeApp>?) {
        // Copies theme display size, icon, font colour and background colour onto matching local
        // apps. Apps without a theme entry keep their values. Only matched apps are saved, but the
        // posted event carries the whole local list. The apps StateFlow is not updated here.
        if (themeApps.isNullOrEmpty()) {
            return
        }
        // 查询本地数据
        val appList = getAppList()
        // Pkg - AppInfo
        val appMap = themeApps.associateBy({ it.packageName }, { it })
        // 需要更新的列表
        val updateList = arrayListOf<AppInfo>()
        // updateList
        appList.forEach { appInfo ->
            // 本地数据，覆盖item
            appMap[appInfo.packageName]?.let {
                // If themeApps lists a package twice, associateBy keeps the later entry, so those
                // are the values copied.
                appInfo.displaySize = it.displaySize
                appInfo.beautifyIcon = it.beautifyIcon
                appInfo.fontColor = it.fontColor
                appInfo.backgroundColor = it.backgroundColor
                updateList.add(appInfo)
            }
        }
        // update db
        saveAppList(updateList)

        // update list，通知更新
        val event = ThemeAppChangedEvent(appList.sortedWith(appComparator))
        // The event is posted on the default EventBus only after saveAppList returns.
        EventBus.getDefault().post(event)
    }

    @WorkerThread
    fun saveAppList(list: List<AppInfo>, withTransaction: Boolean = true) {
        // withTransaction defaults to true. Pass false only when already inside runAppInfoOpsInTx,
        // as parseAppList does.
        localDataSource.saveAppList(list, withTransaction)
    }

    @WorkerThread
    fun deleteApps(deleteList: List<AppInfo>, withTransaction: Boolean = true) {
        // withTransaction follows the same rule as in saveAppList.
        localDataSource.deleteApps(deleteList, withTransaction)
    }

    @WorkerThread
    fun getAppList(): List<AppInfo> {
        // Every list read through this method comes back in appComparator order, and this is the
        // list the apps flow publishes.
        return localDataSource.getAppList().sortedWith(appComparator)
    }

    @WorkerThread
    fun getNeedUpdateList(): List<AppInfo> {
        // Platform-level apps are excluded, except the launcher's own package and the MDM package,
        // which stay in the result. For example, platform apps {launcher, mdm, X} filter out only
        // X.
        val platformLevelAppSet = ClientConfig.platformLevelApps.toHashSet()
        platformLevelAppSet.remove(ClientConfig.packageName)
        platformLevelAppSet.remove(ClientConfig.mdmPackageName)

        return getAppList().filter { !platformLevelAppSet.contains(it.packageName) }
    }

    @WorkerThread
    fun getThirdPartyAppList(): List<AppInfo> {
        // Unlike getNeedUpdateList, this filters out every platform-level app, including the
        // launcher and MDM packages. The result keeps the data source's order.
        return localDataSource.getThirdPartyAppList().filter { !ClientConfig.platformLevelApps.contains(it.packageName) }
    }

    @WorkerThread
    fun getUserNeedInstallAppList(): List<AppInfo> {
        // Every platform-level app is filtered out, and the data source's order is kept.
        return localDataSource.getUserNeedInstallAppList().filter {
            !ClientConfig.platformLevelApps.contains(it.packageName)
        }
    }

    @WorkerThread
    fun getNeedShowAppList(): List<AppInfo> {
        // The same platform filter applies, but the result is re-sorted with appComparator.
        return localDataSource.getNeedShowAppList().filter {
            !ClientConfig.platformLevelApps.contains(it.packageName)
        }.sortedWith(appComparator)
    }

    @WorkerThread
    fun getAppInfo(packageName: String?): AppInfo? {
        return localDataSource.getAppInfo(packageName)
    }

    fun getAppLatestVersion(): Long {
        return localDataSource.getAppListLatestVersion()
    }

    // app Config ====================================================================================================
    @WorkerThread
    fun updateAppConfigList(list: List<AppConfig>?, version: Long) {
        // Each incoming config takes the id of the local row with the same package, if one exists,
        // plus the given version. The whole incoming list is then written. Local configs absent
        // from the list are not deleted here.
        if (list.isNullOrEmpty()) {
            return
        }
        val localList = localDataSource.getAppConfigList()
        val localAppMapping = HashMap<String, AppConfig>()
        localList.forEach {
            localAppMapping.put(it.packageName, it)
        }
        val updateAppConfigList = arrayListOf<AppConfig>()
        list.forEach {
            localAppMapping[it.packageName]?.let { appConfig ->
                it.id = appConfig.id
            }
            it.version = version
            updateAppConfigList.add(it)
        }
        localDataSource.updateAppConfigList(updateAppConfigList)
    }

    @WorkerThread
    fun saveAppConfig(appConfig: AppConfig) {
        localDataSource.saveAppConfig(appConfig)
    }

    @WorkerThread
    fun getAppConfig(packageName: String): AppConfig? {
        // When is2C() or isQiwang() is true, a missing row yields a fresh default with
        // CLEAR_AND_DELETE permission; this default is returned but never saved. In every other
        // case a missing row returns null.
        var localAppConfig: AppConfig?
        if (ClientConfig.is2C() || ClientConfig.isQiwang()) {
            /**
             * 2C版本 + 齐旺
             * 没有app配置列表，返回默认值
             */
            localAppConfig = localDataSource.getAppConfig(packageName)
            if (localAppConfig == null) {
                localAppConfig = AppConfig().apply {
                    this.packageName = packageName
                    permission = AppPermission.CLEAR_AND_DELETE.code // 可以卸载
                }
            }
        } else {
            localAppConfig = localDataSource.getAppConfig(packageName)
        }
        return localAppConfig
    }

    @WorkerThread
    fun getAppModulePermissions(packageName: String): List<ModulePermission>? {
        var permissions: List<ModulePermission>? = null
        // A cache hit returns without touching storage. A null result is not cached, because
        // ConcurrentHashMap rejects null values, so the next call queries storage again.
        // parseModulePermissions clears the whole cache.
        if (appModulePermissionMap.containsKey(packageName)) {
            permissions = appModulePermissionMap[packageName]
        } else {
            permissions = localDataSource.getAppModulePermissions(packageName)
            if (permissions != null) {
                appModulePermissionMap[packageName] = permissions
            }
        }
        return permissions
    }

    // AppBlackRoster ================================================================================================
    fun updateBlackRosterList(newBlackSet: Set<String>, removeSet: Set<String>, version: Long) {
        // 执行移除
        localDataSource.deleteBlackRosters(localDataSource.getBlackRosterList(removeSet)) // 移除
        // 执行添加
        val addSet = HashSet<String>(newBlackSet)
        // Packages present in both sets are deleted and not re-added. For example, blacklist {a,
        // b} with removedList {b} deletes b and saves only a.
        addSet.removeAll(removeSet)
        // Existing rows for the add set are looked up so their ids are reused. Only packageName
        // and version are overwritten on them.
        val localList = localDataSource.getBlackRosterList(addSet)
        val localAppBlackRoster = HashMap<String, AppBlackRoster>()
        localList.forEach {
            localAppBlackRoster.put(it.packageName, it)
        }
        val updateBlackRosterList = arrayListOf<AppBlackRoster>()
        addSet.forEach { pkg ->
            val item = localAppBlackRoster[pkg] ?: AppBlackRoster()
            item.packageName = pkg
            item.version = version
            updateBlackRosterList.add(item)
        }
        localDataSource.saveBlackRosterList(updateBlackRosterList)
    }

    fun getBlackRosterList(): List<AppBlackRoster> {
        return localDataSource.getBlackRosterList()
    }

    fun getBlackRosterLatestVersion(): Long {
        return localDataSource.getBlackRosterLatestVersion()
    }

    // AppUpdateStatus ================================================================================================
    @WorkerThread
    fun saveAppUpdateStatus(appUpdateStatus: AppUpdateStatus) {
        localDataSource.saveAppUpdateStatus(appUpdateStatus)
    }

    @WorkerThread
    fun updateAppUpdateStatus(list: List<AppUpdateStatus>, uploadStatus: Int) {
        localDataSource.updateAppUpdateStatus(list, uploadStatus)
    }

    @WorkerThread
    fun getAppUpdateStatus(packageName: String, versionCode: Int): AppUpdateStatus? {
        return localDataSource.getAppUpdateStatus(packageName, versionCode)
    }

    @WorkerThread
    fun getNeedUploadUpdateStatus(): List<AppUpdateStatus> {
        return localDataSource.getNeedUploadUpdateStatus()
    }

    // AppInstalledStatus ================================================================================================

    /**
     * 保存对App的安装与卸载
     */
    @WorkerThread
    fun saveAppInstalledStatus(appInstalledStatus: AppInstalledStatus) {
        // Records with no package name, or with a versionCode of 0 or below, are dropped without
        // notice.
        if (appInstalledStatus.packageName.isNullOrEmpty() || appInstalledStatus.versionCode <= 0) return
        fillAppInstallStatus(appInstalledStatus)

        localDataSource.saveAppInstalledStatus(appInstalledStatus)
    }

    @WorkerThread
    fun updateAppInstalledStatus(list: List<AppInstalledStatus>, uploadStatus: Int) {
        // uploadStatus is set on each object and also passed to the data source.
        list.forEach {
            fillAppInstallStatus(it)
            it.uploadStatus = uploadStatus
        }

        localDataSource.updateAppInstalledStatus(list, uploadStatus)
    }

    /**
     * 用设备上的应用信息补全安装状态
     */
    @WorkerThread
    private fun fillAppInstallStatus(app: AppInstalledStatus) {
        // Device values win when they are present, and existing values are kept otherwise. Times
        // that are still unset fall back to the current time. For example, a firstInstallTime of 0
        // with a stored installTime of 0 sets installTime to now.
        val appShortcut = ApplicationManager.getAppShortcut(app.packageName)
        if (!appShortcut.appName.isNullOrEmpty()) {
            app.appName = appShortcut.appName
        }
        if (appShortcut.firstInstallTime > 0) {
            app.installTime = appShortcut.firstInstallTime
        }
        if (app.installTime <= 0) {
            app.installTime = System.currentTimeMillis()
        }
        if (appShortcut.lastUpdateTime > 0) {
            app.changeAt = appShortcut.lastUpdateTime
        }
        if (app.changeAt <= 0) {
            app.changeAt = System.currentTimeMillis()
        }
    }

    @WorkerThread
    fun getNeedUploadInstalledStatus(): List<AppInstalledStatus> {
        return localDataSource.getNeedUploadInstalledStatus()
    }

    @WorkerThread
    fun getAppInstalledStatus(packageName: String): AppInstalledStatus? {
        // With no stored row, a fresh status is built from the device shortcut, with type 0 and
        // oldVersionCode 0. It is returned but not saved.
        var appInstalledStatus = localDataSource.getAppInstalledStatus(packageName)
        appInstalledStatus ?: let {
            // 为空默认返回处理
            appInstalledStatus = AppInstalledStatus()
            with(appInstalledStatus!!) {
                val appShortcut = ApplicationManager.getAppShortcut(packageName)
                type = 0
                this.packageName = packageName
                appName = appShortcut.appName
                isSystem = appShortcut.isSystemApp
                oldVersionCode = 0
                versionCode = appShortcut.versionCode.toLong()
                installTime = appShortcut.firstInstallTime
                changeAt = appShortcut.lastUpdateTime
            }
        }
        return appInstalledStatus
    }

    @WorkerThread
    fun getAppLatelyVersionCode(pkg: String?): Long {
        // Returns 1 for an empty package name. Otherwise it prefers the device version code, then
        // the stored installed status, then 1. For example, a device code of 0 with a stored 42
        // gives 42.
        if(pkg.isNullOrEmpty()) return 1
        val appShortcut = ApplicationManager.getAppShortcut(pkg)
        var versionCode = appShortcut.versionCode.toLong()
        if(versionCode <= 0) {
            versionCode = localDataSource.getAppInstalledStatus(pkg)?.versionCode?: 1
        }
        return versionCode
    }

    @VisibleForTesting
    fun reqUpdateInfo(appId: String, versionCode: Int, callback: ZCallback<String>?) {
        remoteDataSource.reqUpdateInfo(appId, versionCode, callback)
    }

    // 请求#取消上架应用列表
    @WorkerThread
    fun unShelveAppList(): Observable<Unit> {
        // The chain runs: request, then a list of package names, then one emission per package. It
        // keeps only packages whose local record is missing or needDelete(), uninstalls each on
        // the install scheduler, then deletes that package's clear paths on the multi scheduler.
        // Each final emission is Unit. Nothing runs until the Observable is subscribed.
        return remoteDataSource.reqUnshelveAppList()
            .map { response ->
                if (response.isSuccessful.not()) throw ResponseException(response)
                // Any parse failure, including a missing packageName key since getString throws,
                // is rethrown as one Exception carrying the parse-error message and code.
                return@map try {
                    val unshelvePkgList = arrayListOf<String>()
                    val responseBody = response.responseBody
                    val jsonArray = JSONArray(responseBody)
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val packageName = jsonObject.getString("packageName")
                        unshelvePkgList.add(packageName)
                    }
                    unshelvePkgList
                } catch (e: Exception) {
                    throw Exception(
                        String.format(Locale.getDefault(), "%s(%d)", ErrorCode.ERROR_PARSER_JSON.msg, ErrorCode.ERROR_PARSER_JSON.code)
                    )
                }
            }
            .observeOn(ThreadPlugins.ioScheduler())
            .flatMap { unshelvePkgList ->
                return@flatMap Observable.fromIterable(unshelvePkgList.asIterable())
            }
            .filter { unshelvePkg ->
                // 判断本地是否是需要删除状态
                val appInfo = getAppInfo(unshelvePkg)
                // A package with no local record counts as deletable, because null falls back to
                // true.
                return@filter appInfo?.needDelete() ?: true
            }
            .observeOn(ThreadPlugins.installScheduler())
            // 发起ProxyManager卸载
            .map { unshelvePkg ->
                PolicyManager.getApplicationPolicyProxy().uninstallApplication(unshelvePkg)
                return@map unshelvePkg
            }
            // 清理应用数据
            .observeOn(ThreadPlugins.multiScheduler())
            .map { unshelvePkg ->
                val enableClearPathSet = ClearConfigLoader.loadEnableClearPath(AppStorageService.getSchoolIdSet(), unshelvePkg)
                // forEach returns Unit, which is what the Observable emits. Paths that no longer
                // exist are skipped.
                return@map enableClearPathSet.forEach { path ->
                    if (FileUtil.exists(path)) {
                        FileUtil.deleteFileByCmd(path)
                    }
                }
            }
    }

    // Hotfix ====================================================================================================
    @VisibleForTesting
    fun reqPatchInfos(localInfos: HotfixLocalInfos?): Observable<Unit> {
        // When localInfos is null, the request is built from the session and the local apps. User
        // type 1 maps to 1, type 4 maps to 2, and anything else maps to 4. The version is the
        // stored changeVersion, or 0 if none is stored. Apps of type 1 are left out.
        return Observable.fromCallable {
            localInfos ?: HotfixLocalInfos().apply {
                userType = when (SessionData.getUserType()) {
                    1 -> 1
                    4 -> 2
                    else -> 4
                }
                version = HotfixPatchInfoManager.readAllPatchInfos()?.changeVersion ?: 0
                schoolId = SessionData.getSchoolId().toInt()
                classIds = SessionData.getClassIds().toList()
                userId = SessionData.getUserId()
                applications = getAppList()
                    .asSequence()
                    .filter { it.type != 1 }
                    .map {
                        HotfixLocalInfos.ApplicationsBean().apply {
                            this.packageName = it.packageName
                            this.version = it.versionCode
                        }
                    }.toList()
            }
        }
            .filter {
                // An empty applications list ends the chain before any request, so nothing is
                // emitted.
                it.applications.isNotEmpty()
            }
            .subscribeOn(ThreadPlugins.ioScheduler())
            .observeOn(ThreadPlugins.requestScheduler())
            .concatMap {
                // concatMap waits for each request to finish before starting the next.
                return@concatMap remoteDataSource.reqPatchInfos(it)
            }
            .map { response ->
                if (response.isSuccessful.not()) throw ResponseException(response)
                val remotePatchInfos = JsonUtil.parseJson(response.responseBody, RemotePatchInfos::class.java)
                    ?: throw ResponseException(response.setError(ErrorCode.ERROR_PARSER_JSON))

                CPVDResourceData.setApiDefault("CA106004SB1010070003")

                // Stored entries are merged with new ones by package name, and the new entry wins.
                // For example, stored {a:v1, b:v1} plus new {b:v2, c:v1} writes {a, b:v2, c}.
                // Patches for apps missing from the response are kept. With nothing stored, the
                // response is written as is.
                val oldRemotePatchInfos = HotfixPatchInfoManager.readAllPatchInfos()
                if (oldRemotePatchInfos != null) {
                    val allPatch = HashMap<String, PatchInfo>()
                    oldRemotePatchInfos.content?.forEach {
                        allPatch[it.packageName] = it
                    }
                    remotePatchInfos.content?.forEach {
                        allPatch[it.packageName] = it
                    }
                    remotePatchInfos.content = allPatch.values.toList()
                }
                MyLog.i("[Lc]::Debug", "保存patch信息,$remotePatchInfos")
                HotfixPatchInfoManager.writePatchInfos(remotePatchInfos)
                MyLog.i("[Lc]::Debug", "发送热修复变更广播")
                // A broadcast goes out for every package in the merged content, not only the
                // packages that changed.
                remotePatchInfos.content?.forEach {
                    it.packageName?.let { packageName ->
                        PatchUpdateBroadcastUtil.send(XhApplication.mContext, packageName)
                    }
                }
            }
    }

    @VisibleForTesting
    fun reqAppModulePermission(): Observable<List<ModulePermission>> {
        // An error response is thrown as ResponseException. An empty body gives an empty list
        // without touching the cache or storage. Otherwise parseModulePermissions replaces the
        // stored permissions and clears the cache.
        return remoteDataSource.reqAppModulePermission(SessionData.getUserId())
            .observeOn(ThreadPlugins.ioScheduler())
            .map {
                if (it.isError) {
                    throw ResponseException(it)
                }
                return@map if (it.responseBody.isEmpty()) {
                    listOf()
                } else {
                    parseModulePermissions(JSONObject(it.responseBody))
                }
            }
    }

    fun getAppStorage(packageName: String): AppStorage {
        return AppStorageCache.getAppStorage(packageName)
    }

    companion object {
        /**
         * This size is shared across all instances, and only parseAppList reads and writes it.
         */
        private var updateAppListSize = 0

        /**
         * The map is shared by every instance, is filled lazily by getAppModulePermissions, and is
         * emptied whole by parseModulePermissions.
         */
        private val appModulePermissionMap = ConcurrentHashMap<String, List<ModulePermission>>()
        /**
         * The flow starts empty, and within this class only parseAppList assigns it.
         */
        internal val _apps = MutableStateFlow<List<AppInfo>>(emptyList())

        /**
         * The comparator is chosen once, when the companion initialises, from the client type and
         * the session account's layout types, so later account changes do not switch it. Both
         * variants sort in descending order: the larger display size comes first, then the higher
         * weight or orderV2. For example, sizes 2 and 1 put size 2 first, and with equal sizes
         * orderV2 5 comes before 3.
         */
        private val appComparator: Comparator<AppInfo> =
            if (ClientConfig.isStudentClient() && LauncherLayoutType.trans(SessionData.getAccount().layoutTypes).contains(LauncherLayoutType.ZhiZi)) {
                Comparator<AppInfo> { o1, o2 ->
                    if (o2.layoutAppDisplaySize == o1.layoutAppDisplaySize) {
                        o2.layoutAppWeight.compareTo(o1.layoutAppWeight)
                    } else {
                        o2.layoutAppDisplaySize - o1.layoutAppDisplaySize
                    }
                }
            } else {
                // Apps
                Comparator<AppInfo> { o1, o2 ->
                    if (o2.showDisplaySize == o1.showDisplaySize) {
                        o2.orderV2.compareTo(o1.orderV2)
                    } else {
                        o2.showDisplaySize - o1.showDisplaySize
                    }
                }
            }
    }
}
