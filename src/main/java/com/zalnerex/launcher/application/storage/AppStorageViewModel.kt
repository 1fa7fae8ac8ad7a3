/*
 * Drives a storage screen. It shows device-wide disk usage, a per-app storage list, and the size
 * of leftover files from uninstalled apps and of screenshots, and it can clear either kind.
 * loadStorageDetail fills the LiveData fields and sets hasClearData, which enableClear reads;
 * clearAllData then works on the list that load published. computeOtherFileSize must run before
 * clearUninstallAppFile, since the latter deletes the paths the former stored in
 * uninstallAppFilePaths, and it runs computeOtherFileSize again afterwards. All heavy work runs on
 * Rx schedulers or ThreadPlugins threads and publishes results through set.
 */
package com.zalnerex.launcher.application.storage

import android.app.Application
import android.graphics.Color
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import com.zalnerex.launcher.application.R
import com.zalnerex.launcher.application.data.AppRepository
import com.zalnerex.launcher.application.util.AppStorageCache
import com.zalnerex.launcher.application.util.ClearConfigLoader
import com.zalnerex.launcher.application.util.StorageLoader
import com.zalnerex.launcher.application.util.StorageStats
import com.zalnerex.launcher.common.base.AbsAndroidViewModel
import com.zalnerex.launcher.common.constants.FilePath
import com.zalnerex.launcher.common.data.entity.AppStorage
import com.zalnerex.launcher.common.widget.dialog.DialogProvider
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.util.ApplicationUtil
import com.zalnerex.launcher.data.util.CheckDataUtil
import com.zalnerex.launcher.data.util.FormatUtil
import com.zalnerex.launcher.data.util.LauncherUtil
import com.zalnerex.launcher.data.util.ZOptional
import com.zalnerex.launcher.data.util.app.ApplicationManager
import com.zalnerex.launcher.data.util.ext.action
import com.zalnerex.launcher.data.util.ext.get
import com.zalnerex.launcher.data.util.ext.set
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.data.util.plugins.rx.MyObserver
import com.zaze.utils.FileUtil
import com.zaze.utils.ZStringUtil
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.util.ArrayList
import java.util.HashSet

class AppStorageViewModel(application: Application) : AbsAndroidViewModel(application) {

    // 清理中
    val isClearing: MutableLiveData<Boolean> = MutableLiveData()

    // 颜色
    val progressColor: MutableLiveData<Int> = MutableLiveData()

    // 是否需要检查
    val needScan: MutableLiveData<Boolean> = MutableLiveData()

    // 使用空间
    private var storageStats: StorageStats = StorageStats()

    // 已使用空间消息(整个设备)
    val spaceUsedMessage: MutableLiveData<String> = MutableLiveData()

    // 使用空间百分比(整个设备)
    val spaceUsedPercent: MutableLiveData<Int> = MutableLiveData()

    // 应用存储空间列表
    val appStorageListData: MutableLiveData<List<AppStorage>> = MutableLiveData()

    // 显示已清理完所有数据
    val showNoMoreClearDataError: MutableLiveData<Void> = MutableLiveData()

    // 已卸载应用残留文件大小
    val unloadedAppsSize = MutableLiveData<String>()

    // 截屏大小
    val screenShotsSize = MutableLiveData<String>()

    // 是否有缓存数据, 目前只有当App有缓存时才设置值
    private var hasClearData = false

    /**
     * Volatile so that a set replaced on the worker thread in computeOtherFileSize is seen by the
     * IO thread in clearUninstallAppFile.
     */
    @Volatile
    var uninstallAppFilePaths = HashSet<String>()

    /**
     * 判断是否可以使用清理
     */
    fun enableClear(): Boolean {
        // Clearing is offered only when no clear is running, the base class is not loading, and
        // the last loadStorageDetail found at least one installed app with enableCleanSpace above
        // zero.
        return get(isClearing) != true && !isLoading
                && hasClearData
    }

    /**
     * 清理所有缓存数据
     */
    fun clearAllData() {
        // Stops a second dialog while a clear is in progress; isClearing is set only after the
        // user confirms.
        if (get(isClearing) == true) {
            return
        }
        set(tipDialog, DialogProvider.Builder().message(getString(R.string.app_clear_all_app_data)).negative("取消")
                .positive("清理") {
                    set(isClearing, true)
                    // The list is wrapped because it is null before the first load. The filter
                    // then ends the stream without items, and doFinally still resets the flags.
                    Observable.fromCallable {
                        ZOptional.ofNullable(get(appStorageListData))
                    }.subscribeOn(Schedulers.newThread())
                            .filter {
                                it.isPresent
                            }.flatMap {
                                // Each record is handled in turn on the new thread. Its app data
                                // is cleared only at the paths that ClearConfigLoader allows for
                                // the school id set and package, its space is cleared and cached,
                                // and the same object is passed on so toList rebuilds the list in
                                // the same order.
                                Observable.fromIterable(it.get())
                            }.map { appStorage ->
                                ApplicationManager.clearAppData(appStorage.packageName,
                                        ClearConfigLoader.loadEnableClearPath(AppStorageService.getSchoolIdSet(),
                                                appStorage.packageName)
                                )
                                AppStorageCache.saveAppStorage(appStorage.apply { clearSpace() })
                                appStorage
                            }.toList()
                            .map { list ->
                                set(appStorageListData, list)
                            }
                            .toObservable()
                            .doFinally {
                                // Runs on completion, error or disposal. hasClearData stays false
                                // until the next loadStorageDetail, so enableClear returns false
                                // after any clear.
                                hasClearData = false
                                set(isClearing, false)
                            }.subscribe(MyObserver(compositeDisposable))
                })
    }

    /**
     * 加载磁盘空间顶部数据
     */
    fun loadStorageDetail() {
        set(dataLoading, true)
        // Reset before loading, so a load that fails part way leaves clearing disabled.
        hasClearData = false
        // 加载磁盘详情
        Observable.fromCallable {
            StorageLoader.loadStorageStats()
        }.subscribeOn(Schedulers.computation())
                .map { stats ->
                    storageStats = stats
                    set(spaceUsedMessage, "已使用${FormatUtil.toByteUnit(storageStats.usedSpace)}" + "（共${FormatUtil.toByteUnit(storageStats.totalSpace, 0)}）")
                    // Percent of the device in use, truncated toward zero. For example, 24 GB used
                    // of 32 GB gives 2400 / 32 = 75.
                    val i = (storageStats.usedSpace * 100f / storageStats.totalSpace).toInt()
                    /* 小于50进度条蓝色，
                * 大于50小于80进度条变为黄色，
                *大于80变为红色
                * */
                    when {
                        // Below 50 is blue and 50 to 79 is yellow, so 75 is yellow. Anything from
                        // 80 up is red.
                        i < 50 -> {
                            set(progressColor, Color.parseColor("#186498"))
                        }
                        i < 80 -> {
                            set(progressColor, Color.parseColor("#FFBA28"))
                        }
                        else -> {
                            set(progressColor, Color.parseColor("#FF5E5E"))
                        }
                    }
                    set(spaceUsedPercent, i)
                }
                .map {
                    // Replaces the Unit from the previous stage with all cached app records.
                    AppStorageCache.allAppStorage
                }.map {
                    // 此时需要执行一次完整的扫描
                    if (it.isEmpty()) {
                        MyLog.i("[Lc]::Debug", "此设备未执行过一次完整的数据扫描!!")
                        set(needScan, true)
                        // With no cache, placeholder records are built from the app list with
                        // isSearching set, so names can show while needScan asks for a full scan.
                        ArrayList<AppStorage>().also { data ->
                            AppRepository().getAppList().forEach { appInfo ->
                                data += AppStorage().also {
                                    it.packageName = appInfo.packageName
                                    it.appName = appInfo.showAppName
                                    it.isSearching = true
                                }
                            }
                        }
                    } else {
                        set(needScan, false)
                        it
                    }

                }.observeOn(Schedulers.computation())
                .map {
                    // Drops records whose package is no longer installed. hasClearData becomes
                    // true if any kept record has cleanable space. The list is ordered by
                    // usedSpace, largest first, so 300 MB comes before 120 MB.
                    val data = ArrayList<AppStorage>()
                    it.forEach { appStorage ->
                        if (ApplicationUtil.isAppInstalled(appStorage.packageName)) {
                            if (appStorage.enableCleanSpace > 0) {
                                hasClearData = true
                            }
                            data += appStorage
                        }
                    }
                    set(appStorageListData, data.sortedByDescending { it.usedSpace })
                }
                .map {
                    // Only after a scan has been done, when nothing is clearable and the sdcard
                    // check reports it full, is the user told there is no more data to clear.
                    if (get(needScan) == false && !hasClearData) {
                        if (CheckDataUtil.checkSdcardIsFull()) {
                            action(showNoMoreClearDataError)
                        }
                    }
                }.doFinally {
                    set(dataLoading, false)
                }.subscribe(MyObserver(compositeDisposable))
    }

    /**
     * 统计其他文件的存储大小
     */
    fun computeOtherFileSize() {
        // The total for each group is the fold of LauncherUtil.getFileLength over its paths,
        // starting from 0, formatted by FormatUtil.toByteUnit.
        ThreadPlugins.runInMultiThread {
            val uninstallAppFiles = getUninstallAppFiles()
            // A new set in place of the old, so a copy made meanwhile sees one whole set
            uninstallAppFilePaths = HashSet(uninstallAppFiles)
            MyLog.d("[Lc]::Debug", "可清理文件目录：$uninstallAppFilePaths")
            set(unloadedAppsSize, FormatUtil.toByteUnit(uninstallAppFiles.fold(0L) { count, it ->
                count + LauncherUtil.getFileLength(it)
            }, 2))
            set(screenShotsSize, FormatUtil.toByteUnit(screenshotsDir.fold(0L) { count, it ->
                count + LauncherUtil.getFileLength(it)
            }, 2))
        }
    }

    /**
     * Builds a keep set of package names from a fixed list, the installed apps and the app list.
     * Leftovers are the entries in each storagePath directory whose name is not in that set, plus
     * the paths that clear configs give for packages not in it. The same path can appear twice
     * here; the HashSet made in computeOtherFileSize merges such repeats.
     */
    private fun getUninstallAppFiles(): List<String> {
        val data = ArrayList<String>()
        val appList = HashSet<String>()//已安装的app列表
        // 默认保留的包名
        appList.add("com.xh.zhitongyunstu")
        appList.add("com.xh.zhitongyuntch")
        appList.add("com.zalnerex.xuehailauncher")
        appList.add("com.zalnerex.xuehailauncher_tea")
        appList.add("com.zalnerex.launcher")
        appList.add("com.zalnerex.response_launcher_teacher")
        appList.addAll(ApplicationManager.getInstalledApps().keys)
        // 添加应用列表中的包名
        appList.addAll(AppRepository().getAppList().run {
            // App list entries of type 1, or with no package name, add nothing to the keep set.
            filter { it.type != 1 && !it.packageName.isNullOrEmpty() }
                    .map { it.packageName }
        })
        // app的文件目录
        storagePath.forEach {
            data.addAll(getNeedClearDir(it, appList))
        }
        data.addAll(getClearDirNotInstall(appList))
        return data
    }

    /**
     * 获取已卸载App的残留数据目录
     */
    private fun getNeedClearDir(parentPath: String, appList: Set<String>): ArrayList<String> {
        // 已卸载Apps目录列表
        val uninstallApps = ArrayList<String>()
        val xhDataParent = File(parentPath)
        // A missing parent, or one that is not a directory, adds no paths. A null listFiles result
        // also adds none.
        if (!xhDataParent.isDirectory) {
            return uninstallApps
        }
        xhDataParent.listFiles()?.forEach {
            // Entries are matched by name against package names, so any file or folder not named
            // after a kept package is counted as leftover.
            if (!appList.contains(it.name)) {
                uninstallApps.add(it.absolutePath)
            }
        }
        return uninstallApps
    }

    /**
     * clear目录下的残留文件
     */
    private fun getClearDirNotInstall(installAppNames: Set<String>) : List<String> {
        val data = ArrayList<String>()
        // clear目录下的残留文件
        val dir = File(FilePath.KEEP_DIR + "/clear")
        if (dir.exists() && dir.isDirectory) {
            dir.listFiles()?.also { files ->
                files.forEach {
                    val fileName = it.name
                    // 去掉文件名末尾6个字符得到包名
                    val appName = fileName.substring(0, fileName.length - 6)
                    // Only configs for packages outside the keep set are parsed.
                    // ClearConfigLoader.load reads the file with the package, school id and user
                    // id and returns the paths to add.
                    if (!installAppNames.contains(appName)) {
                        data.addAll(ClearConfigLoader.load(FileInputStream(it), appName,
                                SessionData.schoolId, SessionData.userId))
                    }
                }
            } ?: return data
        }
        return data
    }

    /**
     * A getter, so it is rebuilt on each access and follows the current SessionData.schoolId. It
     * holds three directories under that school id and the same three under school id 0.
     */
    private val storagePath
        get() = arrayListOf(
                getXHAppDataDir(SessionData.schoolId, "databases"),
                getXHAppDataDir(SessionData.schoolId, "databases_sqlcrypt"),
                getXHAppDataDir(SessionData.schoolId, "filebases"),
                getXHAppDataDir(0, "databases"),
                getXHAppDataDir(0, "databases_sqlcrypt"),
                getXHAppDataDir(0, "filebases")
        )

    private fun getXHAppDataDir(schoolId: Long, fileDirName: String): String {
        // For school id 123 and "databases", this gives BASE_PATH/123/databases.
        return ZStringUtil.format("%s/%s/%s", FilePath.BASE_PATH, schoolId, fileDirName)
    }

    fun clearUninstallAppFile() {
        // Shows progress first, then deletes the leftover paths and both screenshot folders, and
        // recomputes the sizes.
        ThreadPlugins.runInIoThread {
            showProgress("正在清理，请稍后...")
            // Iterates a copy, because computeOtherFileSize replaces uninstallAppFilePaths, and it
            // is also called at the end of this block.
            HashSet(uninstallAppFilePaths).forEach {
                // Leftover paths are removed with deleteFileByCmd, while the screenshot folders
                // below use deleteFile.
                FileUtil.deleteFileByCmd(it)
            }
            screenshotsDir.forEach {
                FileUtil.deleteFile(it)
            }
            // Rebuilds uninstallAppFilePaths and both size values from what is left on disk.
            computeOtherFileSize()
            hideProgress()
            set(showMessage, "清理完成")
        }
    }

    /**
     * Both folders are summed in computeOtherFileSize and all their contents are deleted in
     * clearUninstallAppFile.
     */
    private val screenshotsDir: List<String>
        get() = arrayListOf(
                Environment.getExternalStorageDirectory().absolutePath + "/DCIM/Screenshots",
                Environment.getExternalStorageDirectory().absolutePath + "/Pictures/Screenshots"
        )

}
