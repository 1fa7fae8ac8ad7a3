/*
 * Builds the entries of a debug screen, each a label paired with a click action, and groups them
 * with a number that add stamps onto the entry before appending it to debugList. initDebug clears
 * the list, runs the add helpers in a fixed order and then posts a copy through debugData, so
 * observers get the whole set in one emission. Groups 0 to 15 are fixed, and addOtherDebug numbers
 * later groups at runtime from how many modules contribute entries. Actions call into policy
 * proxies, models, the router, logging and location helpers, and Rx subscriptions are registered
 * with compositeDisposable while coroutines run in viewModelScope.
 */
package com.zalnerex.launcher.debug

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.DeadObjectException
import android.os.DeadSystemException
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.xh.logutils.LogManager
import com.xh.xhcore.common.statistic.DataCollectionUtil
import com.xh.xhcore.common.util.XHTipView
import com.zalnerex.ZtyPlatform
import com.zalnerex.launcher.App
import com.zalnerex.launcher.common.base.AbsAndroidViewModel
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.config.ClientConfig
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.compat.crack.DeviceChecker
import com.zalnerex.launcher.component.MdmLog
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.component.location.LocationHelper
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.entity.SignatureInfo
import com.zalnerex.launcher.data.util.ActivityUtil
import com.zalnerex.launcher.data.util.BuryUtil
import com.zalnerex.launcher.data.util.ext.SingleLiveEvent
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.data.util.plugins.rx.MyObserver
import com.zalnerex.launcher.developer.DeveloperActivity
import com.zalnerex.launcher.log.ClientLogManager
import com.zalnerex.launcher.log.LogFile
import com.zalnerex.launcher.router.Postcard
import com.zalnerex.launcher.router.ZRouter
import com.zalnerex.launcher.safe.SafeActivity
import com.zalnerex.launcher.user.RefreshTokenUtil
import com.zalnerex.provider.core.CPVDProcess
import com.zalnerex.provider.core.db.CPVDApp
import com.zalnerex.service.control.ControlServer
import com.zaze.utils.JsonUtil
import com.zaze.utils.ZCallback
import io.reactivex.Observable
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Random

class DebugViewModel(application: Application) : AbsAndroidViewModel(application) {
    /**
     * Holds the snapshot shown to the screen, while debugList is only the working buffer that the
     * add helpers fill.
     */
    val debugData = MutableLiveData<List<DebugBean>>()
    val debugList = ArrayList<DebugBean>()
    /**
     * Raised with the value 1 by the developer entry in addOtherDebug, so the observing screen
     * decides what to open.
     */
    val developWuchuang = SingleLiveEvent<Any>()
    val activationCodeDialog = SingleLiveEvent<Unit>()

    /**
     * Clearing first lets repeated calls rebuild the list instead of appending duplicates, and the
     * call order below fixes the order of entries within debugList.
     */
    fun initDebug() {
        debugList.clear()
        addUserInfoDebug()
        addWebViewDebug()
        addInputMethodDebug()
        addSignatureDebug()
        addFirewallDebug()
        addDeviceCheckDebug()
        addMdmLogDebug()
        addOtaDebug()
        addDeveloperModeDebug()
        addServerControlDebug()
        addUpdateDebug()
        addNetRequestDebug()
        addLogDebug()
        addLocationDebug()
        addNightForbidsDebug()
        addPlatformDebug()
        addInitFontDebug()
        addOtherDebug()
        // Observers receive a copy, so a later initDebug off the main thread never changes the
        // list shown. postValue lets this run off the main thread.
        debugData.postValue(ArrayList(debugList))
    }

    private fun addUserInfoDebug() {
        add(userInfoDebug(), 0)
    }

    /**
     * The launch is bound to viewModelScope, so a load still running is cancelled when the
     * ViewModel is cleared.
     */
    fun userInfoDebug() = DebugBean("用户信息") {
        viewModelScope.launch {
            loadUserInfo()
        }
    }

    private fun addWebViewDebug() {
        add(DebugBean("跳转拍题组件") {
            val postcard = ZRouter.build("/photoplus/ui/camera")
            val bundle = Bundle()
            bundle.putString("pp_parent_cache_dir", "")
            bundle.putIntegerArrayList("pp_image_actions", arrayListOf(1, 2, 4, 8, 16, 32))
            bundle.putBoolean("pp_camera_hide_multi", true)
            bundle.putString("pp_image_complete_text", "吃了吗")
            postcard.extras = bundle
            postcard.navigate(it.context)
        }, 1)
        // Shares group 1 with the camera entry above and the two input method entries.
        add(webView(), 1)
    }

    private fun webView(): DebugBean {
        return DebugBean("测试 WebView") {
            // Starts from the application context rather than the clicked view's context, unlike
            // most other entries here.
            ActivityUtil.startActivity(getApplication<Application>().applicationContext,
                                       WebViewActivity::class.java)
        }
    }

    /**
     * Kept as a field so that successive clicks continue the cycle rather than restarting at the
     * first input method.
     */
    var imeIndex: Int = 0
    private fun addInputMethodDebug() {
        add(setXhInputMethod(), 1)
        add(mockInputMethod(), 1)
    }

    fun setXhInputMethod(): DebugBean {
        return DebugBean("循环切换输入法") {
            val manager = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val inputMethodInfoList: List<InputMethodInfo>? = manager.inputMethodList
            // With an empty or null list the click does nothing and imeIndex stays unchanged.
            if (inputMethodInfoList.isNullOrEmpty().not()) {
                val imeId: String = inputMethodInfoList!![imeIndex].id
                MyLog.i(TAG, "result : $imeId")
                val result = PolicyManager.restrictionPolicyProxy.setInputMethod(imeId)
                MyLog.i(TAG, "result : $result")
                // Advances and wraps the index, so with three input methods the clicks select
                // index 0, 1, 2, then 0 again.
                imeIndex++
                if (imeIndex >= inputMethodInfoList.size) {
                    imeIndex = 0
                }
            }
        }
    }

    fun mockInputMethod(): DebugBean {
        return DebugBean("禁用三星输入法启用学海", mockInputMethodAction())
    }

    private fun addSignatureDebug() {
        add(DebugBean("跳转签收表") {
            Postcard("/user/signature").navigate(it.context)
        }, 2)
        add(DebugBean("清除签收表信息") {
            ModelFactory.signatureModel.saveSignatureStatus(SignatureInfo.SignatureStatus.NO_STATUS)
        }, 2)
    }

    private fun addFirewallDebug() {
        add(DebugBean("获取域名防火墙") {
            // Asks for the rules using the rules version currently held by versionModel, and
            // registers the subscription with compositeDisposable.
            ModelFactory.firewallModel.reqFirewallRules(ModelFactory.versionModel.firewallRulesVersion)
                .subscribe(MyObserver(compositeDisposable))
        }, 3)
        add(DebugBean("清除防火墙") {
            // Removes both kinds of firewall rule, app rules first and then domain rules.
            PolicyManager.firewallPolicyProxy.cleanAppRules()
            PolicyManager.firewallPolicyProxy.cleanDomainRules()
        }, 3)
    }

    private fun addMdmLogDebug() {
        add(DebugBean("模拟DeadSystemException") {
            // The callable runs only when subscribe is called, and it logs the simulated exception
            // through MdmLog without throwing it.
            Observable.fromCallable {
                // DeadSystemException exists only from Android N, so older devices always log
                // DeadObjectException, while newer ones pick one of the two at random.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Random().nextBoolean()) {
                    MdmLog.e(TAG, "模拟DeadSystemException\n", DeadSystemException())
                } else {
                    MdmLog.e(TAG, "模拟DeadObjectException\n", DeadObjectException())
                }
                Unit
            }.subscribe(MyObserver(compositeDisposable))
        }, 4)
        add(DebugBean("模拟崩溃") {
            // Throws out of the click action on purpose, so crash handling can be exercised from
            // the screen.
            throw NullPointerException("这是一个测试用的崩溃信息")
        }, 4)
        add(DebugBean("安全模式页") {
            ActivityUtil.startActivity(it.context, SafeActivity::class.java)
        }, 4)
    }

    private fun addDeviceCheckDebug() {
        add(DebugBean("设备安全检测") {
            DeviceChecker.detectSafely(getApplication<Application>())
        }, 4)
    }

    private fun addOtaDebug() {
        add(DebugBean("打开OTA") {
            PolicyManager.restrictionPolicyProxy.allowOTAUpgrade(true)
        }, 5)

        add(DebugBean("关闭OTA") {
            PolicyManager.restrictionPolicyProxy.allowOTAUpgrade(false)
        }, 5)
    }

    private fun addDeveloperModeDebug() {
        add(DebugBean("开发者模式") {
            ActivityUtil.startActivity(it.context, DeveloperActivity::class.java)
        }, 6)
    }

    private fun addServerControlDebug() {
        add(
            DebugBean("获取管控") {
                // Starts control with the school and user ids currently held in SessionData.
                ControlServer.getInstance()
                    .startControl(BaseApplication.getInstance(), SessionData.schoolId,
                        SessionData.userId)
            }, 7)
    }

    private fun addUpdateDebug() {
        add(
            DebugBean("提示更新") {
                val ztyUpgradeEvent = CPVDApp()
                ztyUpgradeEvent.pkgName = BaseApplication.getInstance().packageName
                ztyUpgradeEvent.versionCode = 0L
                ztyUpgradeEvent.versionName = "test_v1.0.1.99991212"
                ztyUpgradeEvent.forced = true
                // Shows the update dialog, and its callback finishes the activity behind the
                // clicked view's context.
                XHTipView.tipUpdateDialog(it.context) { _ -> ActivityUtil.finish(it.context) }
            }, 8)
    }

    private fun addNetRequestDebug() {
        add(DebugBean("请求用户应用列表") {
            viewModelScope.launch {
                // Collects the flow inside viewModelScope and logs each emitted list as JSON.
                ModelFactory.appModel.requestUserAppList(0L).collect { list -> MyLog.i(TAG, "请求用户应用列表: ${JsonUtil.objToJson(list)}") }
            }
        }, 9)
        add(DebugBean("请求服务器时间") {
            ModelFactory.systemModel.requestServerTimestamp()
                .subscribe(MyObserver(compositeDisposable))
        }, 9)
        add(DebugBean("请求班级列表") {
            // On any client other than the teacher client this entry does nothing.
            if (ClientConfig.isTeacherClient()) {
                ModelFactory.classModel.reqTeaClassList(object : ZCallback<String?>() {
                    public override fun onNext(t: String?) {
                        MyLog.i(TAG, "请求班级列表:$t")
                    }

                    public override fun onCompleted() {}
                })
            }
        }, 9)
    }

    private fun addLogDebug() {
        add(DebugBean("生成测试日志") {
            // 测试应用上报
            MyLog.saveAppErrorLog("测试应用上报日志")
            // 测试崩溃日志
            LogManager.getInstance().uploadCrashLog("测试崩溃")
            // 测试网络错误日志
            LogManager.getInstance().uploadNetworkErrorLog("测试网络错误")
            // 测试APM日志
            val params = JSONObject()
            params.put("test", "测试apm")
            LogManager.getInstance().uploadAPMLog(params)
            // 测试保存埋点日志
            BuryUtil.saveBury("123123123", "123123")
            // 测试定时归档埋点日志
            DataCollectionUtil.dumpBury()
        }, 10)
        add(DebugBean("归档所有定时上报日志") {
            ClientLogManager.dumpAllTimingLog()
        }, 10)
        add(DebugBean("上传日志") {
            // The log directories are checked and uploaded on an IO thread, off the thread that
            // handles the click.
            ThreadPlugins.runInIoThread {
                // 检测上传应用上报日志
                mutableListOf(LogFile.LOG_DIR_CRASH_AND_UPLOAD, LogFile.LOG_DIR_APP_ERROR,
                    LogFile.CRASH_LOG_PATH, LogFile.NETWORK_ERROR_LOG_PATH,
                    LogFile.LOG_DIR_UPLOAD_BY_IO, LogFile.LOG_DIR_UPLOAD_BY_IO)
                    .forEach { ClientLogManager.checkAndUploadKibanaLog(it) }
                // Handled separately from the loop above because this directory goes through the
                // file upload path rather than the Kibana log check.
                ClientLogManager.checkAndUploadFileLogDir(LogFile.LOG_DIR_UPLOAD_BY_FILE)
            }
        }, 10)
    }

    private fun addLocationDebug() {
        add(DebugBean("开始定位") {
            LocationHelper.start()
        }, 11)
        add(DebugBean("停止定位") {
            LocationHelper.stop()
        }, 11)
    }

    private fun addNightForbidsDebug() {
        add(initNightForbids(), 12)
    }

    private fun addPlatformDebug() {
        add(DebugBean("sessionFailed") {
            CPVDProcess.sessionFailed(BaseApplication.getInstance())
        }, 13)
    }

    private fun addInitFontDebug() {
        add(DebugBean("强制刷新Token") {
            RefreshTokenUtil.checkTokenRefresh(true)
        }, 14)
    }

    private fun addOtherDebug() {
        add(fontTest(), 15)
        // Starts at 15 so that the first module group gets 16; a module whose debug is null adds
        // no entries and uses up no number.
        var index = 15
        add(deleteFontPath(), index)
        // each module that provides debug entries gets its own group
        App.instance.applicationLikeSet.forEach { applicationLike ->
            applicationLike.debug?.let {
                // Each contributing module gets its own group, for example two modules become
                // groups 16 and 17, and the entries after the loop then take 18 to 22.
                index++
                it.forEach { entry ->
                    add(DebugBean(entry.first, entry.second), index)
                }
            }
        }
        add(DebugBean("获取ztysdk用户信息") {
            MyLog.i(TAG, "ztyUser : ${JsonUtil.objToJson(ZtyPlatform.getUser(getApplication<Application>()))}")
        }, ++index)
        add(DebugBean("显示管控悬浮窗") {

        }, ++index)
        add(DebugBean("隐藏管控悬浮窗") {
            hideFloatWindowAction()
        }, ++index)
        add(DebugBean("开发专用-xiaoming") {
            // postValue is used so the event can be raised even when the action runs off the main
            // thread.
            developWuchuang.postValue(1)
        }, ++index)
        add(DebugBean("获取设备 IMEI") {
            MyLog.i(TAG, "设备IMEI： ${ModelFactory.mdmModel.imei}")
        }, ++index)
    }

    private fun initNightForbids(): DebugBean {
        return DebugBean("初始化夜禁", initNightForbidsAction())
    }


    private fun fontTest(): DebugBean {
        return DebugBean("可下载字体(宋体)", fontTestAction())
    }

    private fun deleteFontPath(): DebugBean {
        return DebugBean("清除字体目录", deleteFontPathAction())
    }

    /**
     * The type passed here replaces any type the entry already had, and entries stay in call order
     * within debugList whatever their type, so the number only labels the group.
     */
    fun add(debugBean: DebugBean, type: Int) {
        debugBean.type = type
        debugList.add(debugBean)
    }

    companion object {
        /**
         * Tag passed to MyLog and MdmLog by every logging entry in this class.
         */
        private const val TAG = "[Lc]::Debug"
    }
}
