/*
 * An IntentService that measures how much disk space each installed app's cleanable paths use,
 * caches the results and announces when it is done. onHandleIntent runs one scan at a time,
 * guarded by the shared isLoading flag. loader then builds the list of school ids from folder
 * names, loads the app list, drops excluded or uninstalled packages and measures only the cached
 * entries that need a rescan. Paths that sit under another rule's path are removed before sizes
 * are summed. The school id set lives in the companion object, is cleared at the start of each run
 * and is exposed through getSchoolIdSet.
 */
package com.zalnerex.launcher.application.storage

import android.app.IntentService
import android.content.Intent

import com.zalnerex.launcher.application.bury.ApplicationBury
import com.zalnerex.launcher.application.data.AppRepository
import com.zalnerex.launcher.application.util.AppStorageCache
import com.zalnerex.launcher.application.util.ClearConfigLoader
import com.zalnerex.launcher.common.constants.FilePath
import com.zalnerex.launcher.common.data.entity.AppInfo
import com.zalnerex.launcher.common.data.entity.AppStorage
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.util.LauncherUtil
import com.zalnerex.launcher.data.util.app.ApplicationManager
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.data.util.plugins.rx.MyObserver

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus

class AppStorageService : IntentService(TAG) {

    override fun onHandleIntent(intent: Intent?) {
        // An intent that arrives while a scan is running is dropped rather than queued. doFinally
        // clears the flag whether the chain completes or fails, so a later intent can start a new
        // scan.
        if (isLoading.compareAndSet(false, true)) {
            loader().doFinally {
                isLoading.set(false)
                EventBus.getDefault().post(StorageEvent())
                ApplicationBury.saveStorageUsage()
            }.subscribe(MyObserver())
        }
    }

    fun loader(): Observable<List<AppStorage>> {
        return Observable.fromCallable {
            // Both sets are shared across runs, so they are emptied first. Until the next step
            // finishes, getSchoolIdSet returns an incomplete set.
            schoolIdSet.clear()
            userIdSet.clear()
        }.subscribeOn(Schedulers.computation()).map {
            //获取本机schoolId列表
            // A missing or unreadable folder lists nothing
            val fileSchoolList = File(FilePath.BASE_PATH).list() ?: emptyArray()
            for (name in fileSchoolList) {
                try {
                    // Negative numbers parse but are skipped; for example, "-1" is not added.
                    if (name.toInt() >= 0) {
                        schoolIdSet.add(name)
                    }
                } catch (e: NumberFormatException) {
                    //忽略非数字目录
                }
            }
            // "0" and the session's school id are always added, even when no folder with that name
            // exists.
            schoolIdSet.add("0")

            schoolIdSet.add(SessionData.getSchoolId().toString())
        }.observeOn(ThreadPlugins.ioScheduler()).map {
            AppRepository().getAppList()
        }.observeOn(Schedulers.newThread()).map { list ->
            val returnList = ArrayList<AppStorage>()
            val processList = ArrayList<AppInfo>()
            // Launcher packages named in the check below, and apps the cache reports as not
            // installed, are left out before any storage is looked up.
            for (appInfo in list) {
                //过滤配置相关的App
                if (appInfo.packageName == "com.xh.zhitongyunstu" ||
                        appInfo.packageName == "com.xh.zhitongyuntch" ||
                        appInfo.packageName == "com.zalnerex.xuehailauncher" ||
                        appInfo.packageName == "com.zalnerex.xuehailauncher_tea" ||
                        appInfo.packageName == "com.zalnerex.launcher" ||
                        appInfo.packageName == "com.zalnerex.response_launcher_teacher" ||
                        !ApplicationManager.checkAppInstalledByCache(appInfo.packageName)) {
                    continue
                }
                processList.add(appInfo)
            }
            for (appInfo in processList) {
                val packageName = appInfo.packageName
                val appStorage = AppStorageCache.getAppStorage(packageName)
                // The cached entry's name is refreshed from the current app list on every run.
                appStorage.appName = appInfo.showAppName
                returnList += appStorage
            }
            return@map returnList
        }.flatMap {
            return@flatMap Observable.fromIterable(it)
        }.filter {
            //只处理需要重新扫描的应用
            it.needReScan()
        }.map {
            // Space is reset before summing, so usedSpace holds only this run's total. isSearching
            // stays true while the paths are measured.
            it.resetSpace()
            it.isSearching = true
            val usedPathSet = ClearConfigLoader.loadEnableClearPath(schoolIdSet, it.packageName)

            // Without this step, nested rules would be counted twice. For example, with "/sd/x"
            // and "/sd/x/cache", only "/sd/x" is kept and measured.
            filterDir(usedPathSet)
            for (path in usedPathSet) {
                if (path.contains("*")) {
                    it.usedSpace += LauncherUtil.getWildcardFileLength(path)
                } else {
                    it.usedSpace += LauncherUtil.getFileLength(path)
                }
            }
            // The whole measured size is reported as cleanable.
            it.enableCleanSpace = it.usedSpace
            it.isSearching = false
            AppStorageCache.saveAppStorage(it)

            return@map it
        }.toList()
                .observeOn(ThreadPlugins.ioScheduler()).toObservable()

    }

    /**
     * 去除已被其他路径规则匹配到的路径
     */
    private fun filterDir(usedPathSet: HashSet<String>) {
        // The outer loop walks a copy because usedPathSet shrinks inside it. Removing entries from
        // a HashSet while iterating it would throw ConcurrentModificationException.
        val defCopy = HashSet<String>(usedPathSet)
        for (format in defCopy) {
            val needRemove = HashSet<String>()
            for (path in usedPathSet) {
                if (format != path) {
                    //如果path包含format 以及如果父目录以及 是 应该去除掉 例如  .data 比较的是 .adata 如果用正则 匹配两个了 所以  .* 确保不会出现特殊情况
                    if (matchDir(format, path)) {
                        needRemove.add(path)
                    }
                }
            }
            usedPathSet.removeAll(needRemove)
        }
    }

    /**
     * 如果regexPath可以通配filePath 说明regexPath是父目录
     * filePath 表示正要删除的目录
     */
    private fun matchDir(regexPath: String, filePath: String): Boolean {
        val beginRegex = "^"

        val regex = if (regexPath.contains("*")) {
            beginRegex + regexPath
        } else {
            // A path without a wildcard gets a trailing /* so that it matches everything below it.
            beginRegex + regexPath + "/*"
        }
        // Dots are escaped, then each * becomes .*. For example, "/sd/x" becomes "^/sd/x/.*", which
        // matches "/sd/x/cache" but not its sibling "/sd/xy".
        val regexResult = regex.replace(".", "\\.").replace("*", ".*")
        // find() with the leading "^" makes this a prefix match with no end anchor, so any path
        // that begins with the pattern counts as nested.
        return Pattern.compile(regexResult).matcher(filePath).find()
    }

    companion object {
        private const val TAG = "AppStorageService"
        val isLoading = AtomicBoolean(false)
        private val schoolIdSet = HashSet<String>()
        private val userIdSet = HashSet<String>()

        fun getSchoolIdSet(): Set<String> = schoolIdSet

    }
}
