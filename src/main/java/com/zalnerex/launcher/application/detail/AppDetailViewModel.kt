/*
 * Backs an app detail screen. loadDetail reads a package's shortcut and cached storage record off
 * the main thread, then publishes the shortcut, the formatted used and clearable sizes, and
 * whether anything can be cleared. After the user confirms a dialog, clearData loads the clearable
 * paths for the shown package and clears them. It then updates and saves the cached storage
 * record, refreshes the size text and posts a StorageEvent. The hasClearData flag links the two:
 * loadDetail sets it, a finished clear resets it, and enableClear reads it.
 */
package com.zalnerex.launcher.application.detail

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.zalnerex.launcher.application.R
import com.zalnerex.launcher.application.data.AppRepository
import com.zalnerex.launcher.application.storage.AppStorageService
import com.zalnerex.launcher.application.storage.StorageEvent
import com.zalnerex.launcher.application.util.AppStorageCache
import com.zalnerex.launcher.application.util.ClearConfigLoader
import com.zalnerex.launcher.common.base.AbsAndroidViewModel
import com.zalnerex.launcher.common.data.entity.AppStorage
import com.zalnerex.launcher.common.widget.dialog.DialogProvider
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.entity.AppShortcut
import com.zalnerex.launcher.data.util.FormatUtil
import com.zalnerex.launcher.data.util.app.ApplicationManager
import com.zalnerex.launcher.data.util.ext.get
import com.zalnerex.launcher.data.util.ext.set
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.data.util.plugins.rx.MyObserver
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus

class AppDetailViewModel(application: Application) : AbsAndroidViewModel(application) {
    val isClearing = MutableLiveData<Boolean>()
    val usedSpace = MutableLiveData<String>()
    val enableClearSpace = MutableLiveData<String>()
    val appShortcutData = MutableLiveData<AppShortcut>()
    /**
     * Taken from the cached storage record by loadDetail and reset after every clear attempt, so
     * clearing stays disabled until loadDetail runs again.
     */
    private var hasClearData = false

    /**
     * A null isClearing counts as not clearing, so before any clear starts the result depends only
     * on loading and hasClearData.
     */
    fun enableClear(): Boolean {
        return isClearing.get() != true && !isLoading && hasClearData
    }

    fun clearData() {
        // While a clear is marked as running, a request returns without offering another dialog.
        if (isClearing.get() == true) return

        tipDialog.set(
                DialogProvider.Builder()
                        .message(getString(R.string.app_clear_app_data))
                        .negative("取消")
                        .positive("清理") {
                            // Marked before the work is scheduled, so observers see the clear as
                            // running at once.
                            isClearing.set(true)
                            appShortcutData.get()?.let { shortcut ->
                                Observable.fromCallable {
                                    ClearConfigLoader.loadEnableClearPath(AppStorageService.getSchoolIdSet(), shortcut.packageName)
                                }
                                        .subscribeOn(ThreadPlugins.ioScheduler())
                                        .map { fileSet ->
                                            val appStorage = AppStorageCache.getAppStorage(shortcut.packageName)
                                            ApplicationManager.clearAppData(appStorage.packageName, fileSet)
                                            // The order matters: files are removed first, then
                                            // clearSpace is applied to the record, which is saved,
                                            // shown and announced. Listeners of StorageEvent
                                            // therefore read the already saved record.
                                            appStorage.clearSpace()
                                            AppStorageCache.saveAppStorage(appStorage)
                                            updateSpaceDesc(appStorage)
                                            EventBus.getDefault().post(StorageEvent())
                                            return@map appStorage
                                        }
                                        .doFinally {
                                            // doFinally runs after success or error, so the
                                            // clearing state is always released.
                                            hasClearData = false
                                            isClearing.set(false)
                                        }
                                        .subscribe(MyObserver(compositeDisposable))
                            }
                        }
        )
    }

    fun loadDetail(packageName: String) {
        MyLog.i("[Lc]::Debug", "-------- 开始加载应用信息:")
        dataLoading.set(true)
        Observable.fromCallable {
            return@fromCallable ApplicationManager.getAppShortcut(packageName)
        }
                .subscribeOn(ThreadPlugins.ioScheduler())
                .map { shortcut ->
                    if (shortcut.appName.isNullOrEmpty()) {
                        AppRepository().getAppInfo(packageName)?.let {
                            if (shortcut.appName.isNullOrEmpty()) {
                                shortcut.appName = it.showAppName
                            }
                            if (shortcut.versionName.isNullOrEmpty()) {
                                shortcut.versionName = it.versionName
                                shortcut.versionCode = it.versionCode
                            }
                        }
                    }
                    // postValue is used because this runs on the io scheduler. This map yields
                    // Unit, so the next map ignores its input and reuses packageName.
                    appShortcutData.postValue(shortcut)
                }
                .map {
                    val appStorage = AppStorageCache.getAppStorage(packageName)
                    updateSpaceDesc(appStorage)
                    hasClearData = appStorage.hasClearData()
                }
                .doFinally {
                    dataLoading.set(false)
                }
                .subscribe(MyObserver(compositeDisposable))
    }

    private fun updateSpaceDesc(appStorage: AppStorage) {
        usedSpace.set(FormatUtil.toByteUnit(appStorage.usedSpace))
        enableClearSpace.set(FormatUtil.toByteUnit(appStorage.enableCleanSpace))
    }
}
