/*
 * Drives the Qiwang launcher screen by turning the device app list from QiwangModel into clickable
 * app cards, running update checks on that list and keeping two repeating tasks registered with
 * TaskPlugins. load() must run first: it registers the box-status upload and update-check tasks,
 * starts the post-login requests, and re-registers the upload task whenever the network reports as
 * enabled. A card click either launches the app or queues its download, depending on its update
 * status. A long click publishes a shortcut through a single-shot event, and onCleared()
 * unregisters both tasks.
 */
package com.zalnerex.launcher.qiwang

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalnerex.launcher.application.util.AppProgressHandler
import com.zalnerex.launcher.common.base.AbsViewModel
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.config.ClientConfig
import com.zalnerex.launcher.common.config.Permission
import com.zalnerex.launcher.common.data.entity.AppInfo
import com.zalnerex.launcher.common.data.entity.AppUpdateTask
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.component.box.BoxManager
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.entity.AppShortcut
import com.zalnerex.launcher.data.util.NetworkUtil
import com.zalnerex.launcher.data.util.app.ApplicationManager
import com.zalnerex.launcher.data.util.ext.SingleLiveEvent
import com.zalnerex.launcher.data.util.plugins.LooperTask
import com.zalnerex.launcher.data.util.plugins.TaskPlugins
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.qiwang.data.QiwangModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class QiwangViewModel : AbsViewModel() {

    /**
     * Carries download progress from the update callbacks and is set to null when an update
     * finishes or fails, so null means no update is running.
     */
    val appUpdateProgress: MutableLiveData<Float?> = MutableLiveData()
    val versionNameData = MutableLiveData<String>()
    val qiwangModel = QiwangModel()

    val showAppOperateWindowAction = SingleLiveEvent<AppShortcut>()

    /**
     * 设备应用列表，检查更新后过滤掉桌面自身，转换为应用卡片
     */
    val devicesNeedInstallApps: Flow<List<AppCard>> by lazy {
        // checkAppUpdate sees every type-0 app, including the two excluded packages, because only
        // card creation skips them; distinctUntilChanged drops a list equal to the previous
        // emission, so unchanged data does not rebuild the cards.
        qiwangModel.loadAllDeviceApps()
            .map { list ->
                list.map { AppInfo.transform(it) }
                    .filter { it.type == 0 }
                    .also(::checkAppUpdate)
                    .filter { it.packageName != "com.zalnerex.launcher" && it.packageName != "com.xh.zhitongyunqiwang" }
            }
            .map { list -> list.map { createAppCard(it) } }
            .flowOn(ThreadPlugins.ioDispatcher)
            .distinctUntilChanged()
    }

    private var startAppTask: ((List<AppInfo>) -> Unit)? = null

    fun load() {
        // viewModelScope launches on the main dispatcher, so versionNameData can be set directly
        // with value here.
        viewModelScope.launch {
            startAppTask = null
            versionNameData.value = "版本号: ${ClientConfig.appVersion}"

            //启动盒子定时心跳任务
            TaskPlugins.replaceLooperTask(uploadBoxStatusTask)
            // The update-check task has an initial delay of 0, so its first run, and with it an
            // app request when online, is scheduled at once.
            TaskPlugins.replaceLooperTask(checkAppUpdateTask)
            doAfterLogin()
        }

        viewModelScope.launch {
            //网络可用时，重新启动上传盒子状态任务
            NetworkUtil.getNetworkType().collect {
                // Every emission with isEnable true registers the upload task again, which then
                // waits defaultDelay before its next run.
                if (it.isEnable) TaskPlugins.replaceLooperTask(
                    uploadBoxStatusTask
                )
            }
        }
    }

    /**
     * The delay is 15000 ms when the 8192L permission check passes and 300000 ms otherwise; it is
     * declared before the task objects because checkAppUpdateTask reads it while being
     * constructed.
     */
    internal val defaultDelay = if (Permission.checkPermission(8192L))
        15000L else 300000L

    /**
     * 请求设备应用列表
     */
    fun requestApps(tips: Boolean = false) {
        // The progress dialog is shown only when tips is true, but it is hidden on every emission
        // of the request flow.
        viewModelScope.launch(ThreadPlugins.ioDispatcher) {
            if (tips) showProgress("正在更新应用数据...")
            qiwangModel.requestDeviceAppList().collect {
                hideProgress()
                MyLog.i("QiwangViewModel", "启望平台apps：$it")
            }
        }
    }

    /**
     * Starts true and is set back to true on each login; checkAppUpdate takes it with
     * compareAndSet(true, false), so BoxManager.checkBox receives true only for the first check
     * after that and false afterwards.
     */
    private val forceCheckBox = AtomicBoolean(true)

    /**
     * 登录后的同步请求
     */
    private fun doAfterLogin() {
        forceCheckBox.compareAndSet(false, true)
        requestApps(true)

        viewModelScope.launch {
            ModelFactory.accountModel.requestAfterLogin(ModelFactory.versionModel.appSecurityVersion)
                .catch {
                    // Turning an error into a null emission lets collect still reach hideProgress
                    // after a failed request.
                    emit(null)
                }
                .collect {
                    hideProgress()
                }
        }
    }

    /**
     * 检查盒子状态后更新应用
     */
    internal fun checkAppUpdate(apps: List<AppInfo>) {
        // The success callback and the failure callback both hide progress and reset
        // appUpdateProgress to null.
        BoxManager.checkBox({
            ModelFactory.appUpdateModel.updateSomeApps({
                apps
            }, { progress, _ ->
                appUpdateProgress.postValue(progress)
            }, {
                hideProgress()
                appUpdateProgress.postValue(null)
            }, { _, _ ->
                hideProgress()
                appUpdateProgress.postValue(null)
            })
        }, forceCheckBox.compareAndSet(true, false))
    }

    internal fun createAppCard(appInfo: AppInfo): AppCard = AppCard(
        appInfo,
        ApplicationManager.getAppIconHasDefault(appInfo.packageName),
        appInfo.beautifyIcon,
        ::onAppClick,
        ::onAppLongClick,
    )

    internal fun onAppClick(view: View, value: AppCard, updateStatus: Int) {
        startApp(value.appInfo, updateStatus)
    }

    private fun startApp(appInfo: AppInfo, updateStatus: Int) {
        // Normal or installed apps are enabled through the policy proxy before launch, while
        // missing, outdated or failed ones are queued for download; any other status is only
        // logged.
        when (updateStatus) {
            AppProgressHandler.STATUS_NORMAL, AppProgressHandler.STATUS_INSTALLED -> {
                PolicyManager.applicationPolicyProxy.setEnableApplication(appInfo.packageName)
                ApplicationManager.startZalneRexApp(BaseApplication.getInstance(), appInfo)
            }
            AppProgressHandler.STATUS_NOT_INSTALLED, AppProgressHandler.STATUS_NEED_UPDATE,
            AppProgressHandler.STATUS_DOWNLOAD_FAILED, AppProgressHandler.STATUS_INSTALL_FAILED -> {
                ModelFactory.appUpdateModel.downloadApp(AppUpdateTask(appInfo), true)
            }
            else -> {
                MyLog.w("QiwangViewModel", "点击失败！>>> $updateStatus $appInfo")
            }
        }
    }

    /**
     * 显示应用操作弹窗
     */
    internal fun onAppLongClick(appCard: AppCard) {
        // Uses postValue rather than value, so it can be called off the main thread.
        showAppOperateWindowAction.postValue(ApplicationManager.getAppShortcut(appCard.packageName))
    }

    //定时任务，每隔指定时间上报云盒状态
    internal val uploadBoxStatusTask = object : LooperTask() {
        override fun initialDelay(): Long = defaultDelay
        override fun run() {
            viewModelScope.launch {
                qiwangModel.uploadCloudBoxStatus().collect()
            }
        }

        override fun calculateNextDelay(): Long {
            return defaultDelay
        }
    }

    //定时任务，在线检查应用更新、安装
    private val checkAppUpdateTask = object : LooperTask() {
        override fun initialDelay(): Long = 0
        private var nextDelay: Long = defaultDelay
        override fun run() {
            // When online, it requests apps and keeps the full period; when offline, it retries
            // after half the period, for example 15000 -> 7500 ms or 300000 -> 150000 ms.
            if (SessionData.isOnline) {
                nextDelay = defaultDelay
                requestApps()
            } else {
                nextDelay = defaultDelay / 2
            }
        }

        override fun calculateNextDelay(): Long {
            return nextDelay
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Both tasks are held by TaskPlugins and their runs use viewModelScope, which is cancelled
        // on clear, so they are removed here.
        TaskPlugins.removeLooperTask(uploadBoxStatusTask)
        TaskPlugins.removeLooperTask(checkAppUpdateTask)
    }
}
