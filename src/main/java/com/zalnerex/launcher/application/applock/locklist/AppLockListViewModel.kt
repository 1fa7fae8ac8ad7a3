/*
 * Builds the lockable-app list for the screen. It asks the app lock model for the remote list and
 * parses the JSON into RemoteAppLockInfo. It keeps only entries whose package is both in the
 * repository's show list and installed, and marks an entry locked if its package is in the stored
 * lock set. The list, the empty state and the error state are published through LiveData. The
 * filtered local app list is cached in needShowAppList after the first build and reused on later
 * requests.
 */
package com.zalnerex.launcher.application.applock.locklist

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.google.gson.reflect.TypeToken
import com.zalnerex.launcher.application.data.AppRepository
import com.zalnerex.launcher.common.base.AbsAndroidViewModel
import com.zalnerex.launcher.common.data.entity.AppInfo
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.data.util.app.ApplicationManager
import com.zalnerex.launcher.data.util.ext.set
import com.zaze.utils.JsonUtil
import com.zaze.utils.ZCallback
import com.zaze.utils.ZStringUtil

class AppLockListViewModel(application: Application) : AbsAndroidViewModel(application) {
    companion object {
        // app 锁(暂时写死)，不能加锁应用包名
        val SPECIAL_LIST = listOf("")
    }
    private val appRepository = AppRepository()
    val isShowEmptyPage = MutableLiveData<Boolean>()
    val isShowErrorPage = MutableLiveData<Boolean>()
    val appLockList = MutableLiveData<List<AppLockBean>>()

    /**
     * Clears both page flags before the request, so a retry starts from a normal state;
     * dragLoading is reset only in onCompleted.
     */
    fun reqFitAppLockList() {
        isShowErrorPage.set(false)
        isShowEmptyPage.set(false)
        ModelFactory.appLockModel.reqCanUseAppLockList(object : ZCallback<String>() {
            override fun onError(code: Int, msg: String?) {
                showMessage.set(ZStringUtil.format("获取远程应用锁列表失败:\n%s(%s)", msg, code))
                isShowErrorPage.set(true)
            }

            override fun onCompleted() {
                dragLoading.set(false)
            }

            override fun onNext(result: String?) {
                val remoteAppLockList = JsonUtil.parseJsonToList<RemoteAppLockInfo>(
                    result,
                    object : TypeToken<List<RemoteAppLockInfo>>() {}.type
                )
                // A null parse result shows the error page instead of a list.
                if (remoteAppLockList != null) {
                    val localAppList = getLocalAppList()
                    val lockedAppList = ModelFactory.appLockModel.readAppLockList()
                    val needShowAppList = mutableListOf<AppLockBean>()
                    // The nested loops keep the remote order and add one bean for each matching
                    // local entry, so duplicates on either side give duplicate rows. A missing
                    // remote versionCode becomes 0, which lets any installed version be locked.
                    remoteAppLockList.forEach { app ->
                        localAppList.forEach {
                            if (app.packageName == it.packageName) {
                                needShowAppList.add(
                                    AppLockBean(
                                        it.packageName, it.showAppName,
                                        app.versionName ?: "",
                                        app.versionCode ?: 0,
                                        lockedAppList.contains(it.packageName)
                                    )
                                )
                            }
                        }
                    }

                    // appLockList is still set when the list is empty, alongside the empty-page
                    // flag.
                    if (needShowAppList.size == 0) {
                        isShowEmptyPage.set(true)
                    }
                    appLockList.set(needShowAppList)
                } else {
                    showMessage.set("数据解析异常")
                    isShowErrorPage.set(true)
                }
            }
        })
    }

    /**
     * Public and nullable: setting it to null makes the next getLocalAppList rebuild from the
     * repository and the installed apps.
     */
    var needShowAppList: MutableList<AppInfo>? = null
    private fun getLocalAppList(): MutableList<AppInfo> {
        return needShowAppList ?: run {
            val installedApps = ApplicationManager.getInstalledApps()
            val installedAppsPackNames = installedApps.keys
            // Matches packages against the keys of getInstalledApps and drops any package found in
            // SPECIAL_LIST.
            appRepository.getNeedShowAppList().filter { !isSpecialApp(it.packageName) && installedAppsPackNames.contains(it.packageName) }
                .toMutableList().also {
                    needShowAppList = it
                }
        }
    }

    private fun isSpecialApp(packageName:String?):Boolean{
        return SPECIAL_LIST.contains(packageName)
    }
}
