/*
 * Shows one reminder dialog at a time on the top activity when a logged-in session is offline,
 * when the session is disabled while online, or when HTTP codes report network trouble. start runs
 * the offline and session checks once each and passes every code from HttpCodeObserver.codeFlow to
 * NetworkCodeHandler. Every reminder goes through showAlertDialog, which waits, drops the reminder
 * right after a prepare-logout event, and shows a dialog on Main only if none is open. Tags
 * silenced by the dialog button stay in noAlertTags until allowRemind or a completed logout clears
 * them.
 */
package com.zalnerex.launcher.reminder

import android.app.Activity
import android.content.Intent
import com.xh.xhcore.common.http.strategy.LogUtils
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.event.LogoutEvent
import com.zalnerex.launcher.common.event.PrepareLogoutEvent
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.data.util.plugins.rx.MyObserver
import com.zalnerex.launcher.reminder.dialog.MaterialDialog
import com.zalnerex.launcher.reminder.dialog.onCancel
import com.zalnerex.launcher.reminder.dialog.onDismiss
import com.zalnerex.launcher.reminder.dialog.utils.lifecycleOwner
import com.zalnerex.launcher.router.ZRouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *@description 网络异常时的提醒管理器。
 */
object NetworkReminderCenter {

    private val TAG_NETWORK = "网络异常"

    private val TAG_OFFLINE = "离线登录"

    private val TAG_SESSION = "会话失效"

    /**
     * Milliseconds of the last prepare-logout event. It stays 0 until the first event, so the 3000
     * ms check in showAlertDialog never blocks before then.
     */
    private var lastLogoutEventOccurAt = 0L

    /**
     * The single open dialog, or null when none is shown. It is set and cleared only inside Main
     * coroutines or dialog callbacks.
     */
    private var notificationView: MaterialDialog? = null

    /**
     * Tag of the dialog shown last. dismissAlertDialog closes the open dialog only when its tag
     * matches this one.
     */
    private var currentNotificationTag: CharSequence = ""

    private val noAlertTags = mutableSetOf<CharSequence>()

    /**
     * Optional extra rule. Returning true suppresses reminders on that activity, in addition to
     * the class-name rule below.
     */
    var shouldNotRemindOnActivityDelegate: ((Activity) -> Boolean)? = null

    /**
     * Only the simple class name is compared, so a LoginActivity from any package matches.
     */
    fun shouldNotRemindOnActivity(currentActivity: Activity) = currentActivity.javaClass.simpleName == "LoginActivity"

    fun start() {
        ThreadPlugins.myScope.launchInIO { checkLoginOffline() }

        ThreadPlugins.myScope.launch { checkTokenInvalid() }

        // Collection runs for as long as the flow keeps emitting.
        ThreadPlugins.myScope.launch {
            // 根据网络请求返回的错误码决定是否提醒。
            HttpCodeObserver.codeFlow.collect { code -> NetworkCodeHandler(code) }
        }
    }

    init {
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserPrepareLogout(event: PrepareLogoutEvent) {
        // Starts the 3000 ms window during which showAlertDialog drops reminders.
        lastLogoutEventOccurAt = System.currentTimeMillis()
        LogUtils.d("[Lc]::Http", "用户登出-准备 at=${lastLogoutEventOccurAt}")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLogout(event: LogoutEvent) {
        LogUtils.d("[Lc]::Http", "用户登出-完成")
        synchronized(this@NetworkReminderCenter) {
            // Forgets every silenced tag, so the next session reminds again.
            noAlertTags.clear()
        }
    }

    /**
     * 离线登录提示。
     */
    private suspend fun checkLoginOffline() {
        if (!SessionData.isLogin()) {
            // 未登录结束。
            return
        }
        // Back online, so the offline reminder is allowed again and any open offline dialog is
        // closed.
        if (SessionData.isOnline()) {
            allowRemind(TAG_OFFLINE)
            dismissAlertDialog(TAG_OFFLINE)
        } else if (isReminderAllowed(TAG_OFFLINE)) {
            LogUtils.d("[Lc]::Http", "离线登录-当前处于离线状态，请检查网络设置或重新登录。")
            showAlertDialog(TAG_OFFLINE, "当前处于离线状态，请检查网络设置或重新登录。",
                    click = checkLoginOfflineClick)
        }
    }

    /**
     * 检查Token是否失效。
     */
    private suspend fun checkTokenInvalid() {
        if (!SessionData.isLogin()) {
            // 未登录结束。
            return
        }
        // Unlike the other reminders, this one does not check noAlertTags.
        if (!SessionData.isSessionEnable() && SessionData.isOnline()) {
            LogUtils.d("[Lc]::Http", "会话失效——身份认证信息已失效，请重新登录。")
            showAlertDialog(TAG_SESSION, "身份认证信息已失效，请重新登录。", "重新登录") {
                // doFinally navigates to the login route whether the logout completes or fails.
                ModelFactory.accountModel.userLogout(true, true, false).doFinally {
                    ZRouter.build("/user/login").apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }.navigate()
                }.subscribe(MyObserver())
            }
        }
    }

    private suspend fun showAlertDialog(tag: CharSequence, message: CharSequence, btn: CharSequence = "不再提醒",
                                        click: ((dialog: MaterialDialog) -> Unit)? = null) {
        // Example: if a prepare-logout event comes 500 ms into this delay, the check below sees a
        // gap of about 1000 ms, which is under 3000, so the reminder is dropped.
        delay(1500)
        LogUtils.d("[Lc]::Http", "准备提醒 at=${System.currentTimeMillis() - lastLogoutEventOccurAt}")

        if ((System.currentTimeMillis() - lastLogoutEventOccurAt) < 3000) return

        ThreadPlugins.myScope.launch(Dispatchers.Main) {

            // A reminder that arrives while a dialog is open is dropped, not queued.
            if (notificationView == null) {
                LogUtils.d("[Lc]::Http", "$tag-$message 准备显示提醒 ${BaseApplication.instance.getActivityList().lastOrNull()}")
                // The dialog is attached to the last activity in the list, if there is one.
                BaseApplication.instance.getActivityList().lastOrNull()?.let {
                    // 当前正在登录界面，不启用提示。
                    if (shouldNotRemindOnActivity(it) or (shouldNotRemindOnActivityDelegate?.invoke(it) == true)) {
                        LogUtils.d("[Lc]::Http", "$tag-$message 显示提醒-当前页面无需提示")
                        return@let
                    }
                    LogUtils.d("[Lc]::Http", "$tag-$message 显示提醒")
                    // Dismiss, cancel and the button each reset notificationView, so a later
                    // reminder can be shown.
                    notificationView = MaterialDialog(it, EditionModalDialog).show {
                        cancelable(true)
                        message(text = message)
                        onDismiss {
                            LogUtils.d("[Lc]::Http", "$tag-隐藏提示")
                            notificationView = null
                        }
                        onCancel {
                            LogUtils.d("[Lc]::Http", "$tag-取消提示")
                            notificationView = null
                        }
                        positiveButton(text = btn) {
                            notificationView = null
                            LogUtils.d("[Lc]::Http", "$tag-$btn")
                            // For the network and offline reminders, this click adds the tag to
                            // noAlertTags.
                            click?.invoke(it)
                        }
                        this.lifecycleOwner(it)
                        // Recorded inside the show block, so the tag always belongs to the dialog
                        // that was just created.
                        currentNotificationTag = tag
                    }
                }
            }
        }
    }

    private fun dismissAlertDialog(tag: CharSequence) {
        // Read and cleared on Main, where the dialog and its tag are set
        ThreadPlugins.myScope.launch(Dispatchers.Main) {
            notificationView?.let {
                // A dialog opened for a different tag stays open.
                if (currentNotificationTag == tag) {
                    LogUtils.d("[Lc]::Http", "$tag-自动关闭")
                    it.dismiss()
                    notificationView = null
                }
            }
        }
    }

    /**
     * These three helpers hold the same lock as the block in onUserLogout.
     */
    @Synchronized
    private fun isReminderAllowed(tag: CharSequence) = !noAlertTags.contains(tag)

    @Synchronized
    private fun allowRemind(tag: CharSequence) {
        noAlertTags.remove(tag)
    }

    @Synchronized
    private fun forbidRemind(tag: CharSequence) {
        noAlertTags.add(tag)
    }

    private val networkReminderClick: (MaterialDialog) -> Unit = {
        forbidRemind(TAG_NETWORK)
    }

    private val checkLoginOfflineClick: (MaterialDialog) -> Unit = {
        forbidRemind(TAG_OFFLINE)
    }

    /**
     * Maps each collected HTTP code to an action: show the network reminder, allow it again, or
     * only log it.
     */
    private object NetworkCodeHandler : suspend (Int) -> Unit {

        override suspend fun invoke(code: Int) {
            when (code) {
                107004000,
                107000006,
                107004001,
                107001202,
                -108000001
                -> {
                    // Once the user has silenced this reminder, the listed codes do nothing until
                    // allowRemind runs.
                    if (!isReminderAllowed(TAG_NETWORK)) {
                        return
                    }
                    LogUtils.d("[Lc]::Http", "网络异常-当前网络信号较差，请耐心等候，或尝试切换网络环境。[$code]")
                    showAlertDialog(TAG_NETWORK, "当前网络信号较差，请耐心等候，或尝试切换网络环境。",
                            click = networkReminderClick)
                }
                else -> {
                    // Example: code 200 makes the network reminder allowed again, while 107000007
                    // is only logged.
                    if (code <= 107000000) {
                        allowRemind(TAG_NETWORK)
                    } else {
                        LogUtils.d("[Lc]::Http", "网络异常-[$code]")
                    }
                }
            }
        }
    }
}
