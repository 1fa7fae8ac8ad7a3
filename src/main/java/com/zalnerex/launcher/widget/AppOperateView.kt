/*
 * Builds the contents of the operation popup for one app: its icon, its name, a version and size
 * line, and clear-data and uninstall buttons chosen by the app's configured permission. A button
 * tap looks the config up again, asks for confirmation in a second dialog and appends a line to a
 * per-user log. It then runs the work on the IO scheduler. Progress is shown before the work and
 * hidden in doFinally on the main thread, and each stage is reported to OperateCallback. While
 * progress shows, the root view's cancel listener is removed, and hideProgress puts it back.
 */
package com.zalnerex.launcher.widget

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zalnerex.launcher.application.R
import com.zalnerex.launcher.application.data.AppRepository
import com.zalnerex.launcher.common.base.XhApplication
import com.zalnerex.launcher.common.constants.AppPermission
import com.zalnerex.launcher.common.constants.FilePath
import com.zalnerex.launcher.common.data.entity.AppConfig
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.common.process.RootSysProcess
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.common.widget.CustomToast
import com.zalnerex.launcher.common.widget.dialog.DialogProvider
import com.zalnerex.launcher.component.ext.gone
import com.zalnerex.launcher.component.ext.visible
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.entity.AppShortcut
import com.zalnerex.launcher.data.util.ApplicationUtil
import com.zalnerex.launcher.data.util.FormatUtil
import com.zalnerex.launcher.data.util.ProviderUtil
import com.zalnerex.launcher.data.util.app.ApplicationManager
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.data.util.plugins.rx.MySingleObserver
import com.zaze.utils.AppUtil
import com.zaze.utils.BmpUtil
import com.zaze.utils.FileUtil
import com.zaze.utils.ZOnClickHelper
import com.zaze.utils.ZStringUtil
import com.zaze.utils.date.DateUtil
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * The callback receives every start, end and cancel event; AppOperateDialog passes itself here.
 */
class AppOperateView(context: Context, appShortcut: AppShortcut, val callback: OperateCallback) {
    val operateView: View
    private val appOperateProgressLayout: View
    private val appOperateMsgTv: TextView
    private val appOperateClearDataBtn: TextView
    private val appOperateDeleteBtn: TextView
    private val splitLine: View?
    private val appOperateBottomLayout: View

    /**
     * Supplies both the storage figure for the detail line and the config checked on each button
     * tap.
     */
    private val appRepository = AppRepository()

    init {
        operateView = LayoutInflater.from(context).inflate(R.layout.app_operate_window_layout, null)
        appOperateProgressLayout = operateView.findViewById(R.id.app_operate_progress_layout)
        appOperateMsgTv = operateView.findViewById(R.id.app_operate_msg_tv)
        appOperateClearDataBtn = operateView.findViewById(R.id.app_operate_clear_data_btn)
        appOperateDeleteBtn = operateView.findViewById(R.id.app_operate_delete_btn)
        // Held as nullable and touched only through safe calls, so a layout without this view
        // still works.
        splitLine = operateView.findViewById(R.id.split_line_view)
        // An exception from reading the config is swallowed, and the buttons then keep the
        // visibility the layout gives them.
        runCatching {
            val appConfig: AppConfig? = ModelFactory.appUpdateModel.getAppConfig(appShortcut.packageName)
            // CLEAR_ONLY shows only clear, DELETE_ONLY only delete, and CLEAR_AND_DELETE both.
            // NONE, null or any other value hides both. The split line is shown whenever at least one button is.
            when (appConfig?.permission) {
                AppPermission.NONE.code -> {
                    appOperateClearDataBtn.gone()
                    appOperateDeleteBtn.gone()
                    splitLine?.gone()
                }
                AppPermission.CLEAR_ONLY.code -> {
                    appOperateClearDataBtn.visible()
                    appOperateDeleteBtn.gone()
                    splitLine?.visible()
                }
                AppPermission.DELETE_ONLY.code -> {
                    appOperateClearDataBtn.gone()
                    appOperateDeleteBtn.visible()
                    splitLine?.visible()
                }
                AppPermission.CLEAR_AND_DELETE.code -> {
                    appOperateClearDataBtn.visible()
                    appOperateDeleteBtn.visible()
                    splitLine?.visible()
                }
                else -> {
                    appOperateClearDataBtn.gone()
                    appOperateDeleteBtn.gone()
                    splitLine?.gone()
                }
            }
        }
        appOperateBottomLayout = operateView.findViewById(R.id.app_operate_app_bottom_group)
        val appDetailTv: TextView = operateView.findViewById(R.id.app_operate_app_detail_tv)
        val appIconIv: ImageView = operateView.findViewById(R.id.app_operate_icon_iv)
        val appNameTv: TextView = operateView.findViewById(R.id.app_operate_app_name_tv)
        val packageName: String = appShortcut.packageName
        // A missing version name shows as empty text after the label.
        val versionName: String = appShortcut.versionName ?: ""
        val appSize: Long = appShortcut.packageSize
        // The app storage's usedSpace is what the detail line labels as cache.
        val cacheSize = appRepository.getAppStorage(packageName).usedSpace
        val appName = appShortcut.appName
        val iconUrl = appShortcut.iconUrl
        val appIcon = appShortcut.appIcon

        appNameTv.text = appName
        // With no icon URL the shortcut's own bitmap is shown; otherwise Glide loads the URL
        // center-cropped and falls back to that same bitmap if loading fails.
        if (iconUrl.isNullOrEmpty()) {
            appIconIv.setImageBitmap(appIcon)
        } else {
            Glide.with(appIconIv.context)
                    .load(iconUrl).asBitmap().centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(BmpUtil.bitmap2Drawable(appIconIv.resources, appIcon))
                    .into(appIconIv)
        }

        appDetailTv.text = java.lang.String.format("版本：$versionName    软件：${FormatUtil.toByteUnit(appSize, 0)}    缓存：${FormatUtil.toByteUnit(cacheSize, 0)}")
        ZOnClickHelper.setOnClickListener(appOperateClearDataBtn) {
            // The config is fetched again through the repository at tap time rather than reused
            // from the init check, so this gate may differ from what decided button visibility.
            val appConfig = appRepository.getAppConfig(packageName)
            if (appConfig != null && (AppPermission.CLEAR_ONLY.code == appConfig.permission
                            || AppPermission.CLEAR_AND_DELETE.code == appConfig.permission)) {
                // An empty package name closes the popup without any confirmation.
                if (TextUtils.isEmpty(packageName)) {
                    callback.onCancel()
                } else {
                    showClearDialog(context, packageName, appName)
                }
            } else {
                // A refused clear still ends in onCancel after the toast, so the owner dismisses
                // the popup.
                CustomToast.showToast(context.getString(R.string.tip_could_not_clear))
                callback.onCancel()
            }
        }
        ZOnClickHelper.setOnClickListener(appOperateDeleteBtn) {
            val appConfig = appRepository.getAppConfig(packageName)
            // Deletion is gated by uninstallEnable() rather than by the permission codes used for
            // visibility.
            if (appConfig != null && appConfig.uninstallEnable()) {
                if (TextUtils.isEmpty(packageName)) {
                    callback.onCancel()
                } else {
                    showDeleteDialog(context, packageName, appName)
                }
            } else {
                CustomToast.showToast(context.getString(R.string.tip_could_not_delete))
                callback.onCancel()
            }
        }
        // A tap anywhere on the root view outside the buttons cancels; showProgress lifts this
        // listener while work runs.
        operateView.setOnClickListener { callback.onCancel() }
    }

    /**
     * 清除数据对话框
     */
    private fun showClearDialog(context: Context, packageName: String, defaultName: String?) {
        // The app name comes from ApplicationManager, with the given name as its default, or the
        // package name when that is null.
        DialogProvider.Builder()
                .message(ZStringUtil.format("是否清除%s相关数据", ApplicationManager.getAppNameHasDefault(packageName, defaultName
                        ?: packageName)))
                .negative { }
                .positive {
                    // The log line and the provider call happen at once on confirmation; only the
                    // clearing itself waits.
                    writeClearDataLog(packageName)
                    ProviderUtil.onClearData(packageName)

                    // 延时 1 秒后再清除数据
                    ThreadPlugins.runInUIThread({
                        // clear() only starts the background work, so the check and notification
                        // below run right after clearing begins, not after it ends.
                        clear(packageName)
                        if (ApplicationUtil.isAppInstalled(packageName)) {
                            // 通知应用，数据清除了
                            ProviderUtil.notifyAppDataCleared(packageName)
                        }
                    }, 1000L)
                }
                .buildCustomDialog(context)
                .show()
    }

    /**
     * 删除应用对话框
     */
    private fun showDeleteDialog(context: Context, packageName: String, defaultName: String?) {
        // An app that is no longer installed gets an error toast and a cancel instead of the
        // confirm dialog.
        if (ApplicationUtil.isAppInstalled(packageName)) {
            DialogProvider.Builder()
                    .message(ZStringUtil.format("是否卸载应用%s", ApplicationManager.getAppNameHasDefault(packageName, defaultName
                            ?: packageName)))
                    .negative { }
                    .positive {
                        writeDeleteAppLog(packageName)
                        delete(packageName)
                    }
                    .buildCustomDialog(context)
                    .show()
        } else {
            CustomToast.showErrorToast(defaultName + "应用未安装")
            callback.onCancel()
        }
    }

    fun writeClearDataLog(packageName: String) {
        // Logs go under KEEP_DIR in a file named from the user id and a suffix; a user id of 42
        // gives "42_clear.log".
        writeLog(FilePath.KEEP_DIR + "/" + SessionData.getUserId() + "_clear.log", packageName)
    }

    fun writeDeleteAppLog(packageName: String) {
        writeLog(FilePath.KEEP_DIR + "/" + SessionData.getUserId() + "_delete.log", packageName)
    }

    private fun writeLog(filePath: String, log: String) {
        // Nothing is written unless the session holds a positive user id.
        if (SessionData.getUserId() > 0L) {
            // The date pattern ends with a space, so each line reads as the timestamp, two spaces,
            // "-->", then the package name and a newline.
            val text = ZStringUtil.format("%s --> %s\n", DateUtil.timeMillisToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss "), log)
            FileUtil.writeToFile(File(filePath), text, 1024 * 300L)
        }
    }

    fun showProgress(msg: String) {
        // Clearing the root listener keeps a tap from cancelling while work runs, and the bottom
        // group stays hidden until hideProgress.
        operateView.setOnClickListener(null)
        appOperateProgressLayout.visibility = View.VISIBLE
        appOperateMsgTv.text = msg
        appOperateBottomLayout.visibility = View.GONE
    }

    fun hideProgress() {
        // Restores the same cancel-on-tap listener that init installs and empties the message.
        operateView.setOnClickListener { callback.onCancel() }
        appOperateProgressLayout.visibility = View.GONE
        appOperateMsgTv.text = ""
        appOperateBottomLayout.visibility = View.VISIBLE
    }

    /**
     * Ignores every event but an error, which the user is told of. The end of the work is handled
     * by doFinally.
     */
    private class DeleteObserver : Observer<Boolean> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(result: Boolean) {}
        override fun onError(e: Throwable) {
            CustomToast.showErrorToast("卸载失败")
        }
        override fun onComplete() {}
    }

    /**
     * System apps are removed through RootSysProcess, whose result becomes the emitted value.
     * Other apps go through the policy proxy, whose return is not captured, so false is emitted
     * for them. DeleteObserver ignores the value either way.
     */
    private fun delete(packageName: String) {
        onDeleteStart()
        // doFinally runs on the main thread after either completion or error, so onDeleteEnd is
        // reached whether the uninstall succeeds or throws.
        Observable.fromCallable {
            val context = XhApplication.getInstance()
            var uninstalled = false
            if (AppUtil.isSystemApp(context, packageName)) {
                uninstalled = RootSysProcess.unInstallSystemApp(context, packageName)
            } else {
                PolicyManager.getApplicationPolicyProxy().uninstallApplication(packageName)
            }
            uninstalled
        }.subscribeOn(ThreadPlugins.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onDeleteEnd() }
                .subscribe(DeleteObserver())
    }

    /**
     * When the callback is AppOperateDialog, it shows the same progress message again and then
     * forwards the event.
     */
    private fun onDeleteStart() {
        showProgress("正在删除应用, 请稍后...")
        callback.onDeleteStart()
    }

    /**
     * Runs from doFinally on the main thread after the uninstall attempt, whether it succeeded or
     * not.
     */
    private fun onDeleteEnd() {
        hideProgress()
        callback.onDeleteEnd()
    }

    private fun clear(packageName: String) {
        onClearStart()
        // Emits true whenever clearAllData returns without throwing; an exception goes to
        // MySingleObserver instead, and doFinally still calls onClearEnd.
        Single.fromCallable {
            ApplicationManager.clearAllData(packageName)
            // For one specific package, clearing also resets the device's network settings through
            // the Wi-Fi policy proxy.
            if ("com.zhitongyun.wifimanager" == packageName) {
                PolicyManager.getWifiPolicyProxy().resetNetworkSetting()
            }
            true
        }.subscribeOn(ThreadPlugins.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onClearEnd() }
                .subscribe(MySingleObserver<Boolean>())
    }

    private fun onClearStart() {
        showProgress("正在清除数据, 请稍后...")
        callback.onClearStart()
    }

    private fun onClearEnd() {
        hideProgress()
        callback.onClearEnd()
    }

    /**
     * Start events fire on the main thread just before the background work, and end events fire
     * from doFinally after it finishes or fails. onCancel fires on a tap outside the buttons or
     * when an operation is refused.
     */
    interface OperateCallback {
        // 删除应用
        fun onDeleteStart()
        fun onDeleteEnd()

        // 清除数据
        fun onClearStart()
        fun onClearEnd()

        // 取消
        fun onCancel()
    }
}
