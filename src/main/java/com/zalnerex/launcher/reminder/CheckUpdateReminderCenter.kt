/*
 * Asks a server whether a listed device model has a system update, then on the main thread passes
 * the answer to the soft-update policy and decides which prompts to show. requestNeedUpdate turns
 * the callback-based call into a suspending one through RequestNeedUpdateCallback, and any failure
 * there counts as no update. Two stored flags gate the prompts: a general flag that shows a
 * confirm dialog once and is then cleared, and a per-day key that shows a delayed reminder to
 * student clients at most once per calendar day. notificationView holds the single reminder
 * dialog, so a new one replaces the old.
 */
package com.zalnerex.launcher.reminder

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

import com.google.gson.Gson
import com.zalnerex.launcher.common.base.XhApplication
import com.zalnerex.launcher.common.config.ClientConfig
import com.zalnerex.launcher.common.device.DeviceSupportCompat
import com.zalnerex.launcher.common.http.LCall
import com.zalnerex.launcher.common.http.LRequest
import com.zalnerex.launcher.common.http.LRequestBody
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.common.widget.dialog.DialogProvider
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.db.BaseRemoteDataSource
import com.zalnerex.launcher.data.util.SharePreferencesUtil
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.ext.NetworkException
import com.zalnerex.launcher.reminder.dialog.MaterialDialog
import com.zaze.utils.ToastUtil

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 检查系统升级提醒中心
 */
object CheckUpdateReminderCenter {

    /**
     * Within this object the flag is only read and reset to false.
     */
    const val KEY_IS_CHECK_SYSTEM_UPDATE = "isCheckSystemUpdate"
    private val deviceUpdateList = listOf("SM-P615C", "SM-P200")
    /**
     * Cleared by dismissAlertDialog or by the Runnable given to the dialog's positive action.
     */
    private var notificationView: MaterialDialog? = null

    fun checkSystemUpdate(context: Context) {
        Log.d("CheckSystemUpdateLog", "checkSystemUpdate")
        // 设备型号判断
        if (!deviceUpdateList.contains(Build.MODEL)) {
            Log.d("CheckSystemUpdateLog", "设备验证失败,MODEL=${Build.MODEL}")
            return
        }
        ThreadPlugins.myScope.launchInRequest {
            val needUpdate = requestNeedUpdate()
            Log.d("CheckSystemUpdateLog", "needUpdate=${needUpdate}")
            // Posting to the main looper keeps the policy call and dialog creation on the UI
            // thread after the background request finishes.
            Handler(Looper.getMainLooper()).post {
                // 控制软更新
                PolicyManager.settingPolicyProxy.allowSoftUpdate(needUpdate)
                checkNeedUpdate(needUpdate, context)
            }
        }
    }

    private fun checkNeedUpdate(needUpdate: Boolean, context: Context) {
        // Defaults to false, so a flag that was never stored shows no confirm dialog.
        val isCheckSystemUpdate = SharePreferencesUtil.get(KEY_IS_CHECK_SYSTEM_UPDATE, false)
        Log.d("CheckSystemUpdateLog", "isCheckSystemUpdate=${isCheckSystemUpdate}")
        // The flag is cleared before the dialog is built, so it shows only once even if building
        // the dialog throws.
        if (isCheckSystemUpdate && needUpdate) {
            // 重置升级检测状态
            SharePreferencesUtil.put(KEY_IS_CHECK_SYSTEM_UPDATE, false)
            // onConfirm is empty, so the positive button adds no behavior of its own.
            showAlertDialog(context, onConfirm = {})
        }

        // 仅学生端且设备 SDK 支持时检查
        if (ClientConfig.isStudentClient && DeviceSupportCompat.isSDKSupport) {
            // The key combines year, Calendar's zero-based month and day of month, so it changes
            // with each calendar day.
            val calendar = Calendar.getInstance()
            // 以日期为键,每天只提醒一次
            val checkUpdateTime = KEY_IS_CHECK_SYSTEM_UPDATE +
                    "_${calendar.get(Calendar.YEAR)}" +
                    "_${calendar.get(Calendar.MONTH)}" +
                    "_${calendar.get(Calendar.DATE)}"
            // Defaults to true, so the first check of a new day passes; storing false afterwards
            // suppresses repeats until the date changes.
            val isCheckSystemUpdateYMD = SharePreferencesUtil.get(checkUpdateTime, true)
            Log.d("CheckSystemUpdateLog", "isCheckSystemUpdateYMD=${isCheckSystemUpdateYMD}")
            if (isCheckSystemUpdateYMD && needUpdate) {
                // 重置升级检测状态
                SharePreferencesUtil.put(checkUpdateTime, false)
                // Launched separately because showReminderDialog suspends for its delay while this
                // main-thread callback returns.
                ThreadPlugins.myScope.launch {
                    showReminderDialog("检测到平板系统有新版本", null)
                }
            }
        }
    }

    /** 请求升级数据  */
    private suspend fun requestNeedUpdate(): Boolean {
        // Stays false on any exception, so callers treat errors as no update.
        var isUpdate = false
        try {
            val param = mapOf(
                "deviceModel" to Build.MODEL,
                "userId" to "${SessionData.getUserId()}",
                "version" to Build.DISPLAY,
            )
            val url = BaseRemoteDataSource.formatUrl("/api/v1/pub/platform/system/updates/check")
            val method = "GET"
            val request = LRequest.Builder().apply {
                // method is fixed to GET, so the parameters go into the URL query.
                when (method) {
                    "GET" -> get().url(url, param)
                    "POST" -> {
                        val requestBody = LRequestBody.create(Gson().toJson(param))
                        post(requestBody).url(url)
                    }
                }
            }.build()
            // Suspends until the callback resumes; a failure result is thrown here and caught
            // below.
            val resultData = suspendCancellableCoroutine<UpdateBean?> { continuation ->
                LCall(request).execute(RequestNeedUpdateCallback(continuation))
            }
            // A null body or any update value other than true gives false.
            isUpdate = resultData?.update == true
        } catch (e: Exception) {
            e.printStackTrace()
            // Only NetworkException, including parse failures from the callback, produces a toast;
            // other errors are just logged.
            if (e is NetworkException) {
                showException(e)
            }
        }
        return isUpdate
    }

    private fun showAlertDialog(
        context: Context,
        cancelable: Boolean = false,
        onConfirm: () -> Unit
    ) {
        // Errors from building or showing the dialog, such as an unusable context, are swallowed.
        try {
            DialogProvider.Builder()
                .message("检测到平板系统有新版本")
                .positive("立即更新") { onConfirm() }
                .cancelable(cancelable)
                .negative("暂不更新")
                .buildCustomDialog(context).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private suspend fun showReminderDialog(
        message: CharSequence?,
        onClickListener: View.OnClickListener?
    ) {
        // Waits 1.5 seconds before switching to the main dispatcher to show the reminder.
        delay(1500)
        ThreadPlugins.myScope.launch(Dispatchers.Main) {
            try {
                // 可能已经弹出此窗口,需要关闭
                dismissAlertDialog()
                notificationView = MaterialDialog.Builder().apply {
                    message(message)
                    positive(Runnable { notificationView = null }, onClickListener)
                }.first()
                notificationView?.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun dismissAlertDialog() {
        // The reference is cleared at once, while the actual dismiss is posted to the main
        // dispatcher.
        notificationView?.also {
            ThreadPlugins.myScope.launch(Dispatchers.Main) {
                try {
                    it.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            notificationView = null
        }
    }

    /**
     * @param e 异常
     */
    private fun showException(e: Exception) {
        // Runs on the main looper; null or blank messages show nothing, and any Throwable from the
        // toast is ignored.
        Handler(Looper.getMainLooper()).post {
            try {
                val toastMsg = e.message
                if (!toastMsg.isNullOrBlank()) {
                    ToastUtil.toast(XhApplication.mContext, toastMsg)
                }
            } catch (e: Throwable) {
            }
        }
    }
}
