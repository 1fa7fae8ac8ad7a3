package com.zalnerex.launcher.debug

import android.view.View
import com.xh.xhcore.common.data.XmData
import com.zalnerex.launcher.common.constants.FilePath
import com.zalnerex.launcher.common.data.entity.CurfewTime
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.control.data.ControlRepository
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.util.LauncherUtil
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.data.util.plugins.rx.MyObserver
import com.zalnerex.provider.core.font.FontEntity
import com.zaze.utils.FileUtil
import com.zaze.utils.JsonUtil

// The debug screen's actions that its buttons name; each says in the log what it did.

private const val TAG = "[Lc]::Debug"

/** Where downloaded fonts are kept. */
private val FONT_DIR = FilePath.BASE_PATH + "/fonts"

fun DebugViewModel.loadUserInfo() {
    MyLog.i(TAG, "用户信息: ${JsonUtil.objToJson(XmData.getUser())}")
    MyLog.i(TAG, "账号: ${JsonUtil.objToJson(SessionData.getAccount())}")
}

/** Disables the system's input method and makes the platform's the default. */
fun DebugViewModel.mockInputMethodAction(): (View) -> Unit = {
    if (LauncherUtil.defaultInputMethod.isNotEmpty()) {
        PolicyManager.getApplicationPolicyProxy().setDisableApplication(LauncherUtil.defaultInputMethod)
    }
    LauncherUtil.initInputMethod()
    MyLog.i(TAG, "已禁用系统输入法 ${LauncherUtil.defaultInputMethod}, 启用学海输入法")
}

/** Asks the control server for the signed-in student's curfew. */
fun DebugViewModel.initNightForbidsAction(): (View) -> Unit = {
    ControlRepository().requestStudentCurfew(SessionData.getUserId())
        .subscribe(object : MyObserver<CurfewTime>(compositeDisposable) {
            override fun onNext(t: CurfewTime) {
                MyLog.i(TAG, "夜禁: ${t.curfew}, 班级: ${t.classCurfewList?.map { it.className }}")
            }
        })
}

/** Asks the server for the fonts that can be downloaded. */
fun DebugViewModel.fontTestAction(): (View) -> Unit = {
    ModelFactory.systemModel.reqFontConfig().subscribeOn(ThreadPlugins.requestScheduler()).subscribe(object : MyObserver<List<FontEntity>>(compositeDisposable) {
        override fun onNext(t: List<FontEntity>) {
            MyLog.i(TAG, "可下载字体: ${t.size}个")
        }
    })
}

fun DebugViewModel.deleteFontPathAction(): (View) -> Unit = {
    MyLog.i(TAG, "清除字体目录 $FONT_DIR: ${FileUtil.deleteFile(FONT_DIR)}")
}

/** No control float window is shown by this launcher, so there is none to hide. */
fun DebugViewModel.hideFloatWindowAction() {
    MyLog.i(TAG, "当前没有管控悬浮窗")
}
