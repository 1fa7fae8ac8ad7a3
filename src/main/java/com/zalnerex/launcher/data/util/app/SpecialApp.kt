/*
 * Holds package-name constants for a few specific apps, plus helpers that install, launch, wake up
 * or remap them. Installing copies a bundled APK and hands it to a policy proxy, falling back to
 * AppUtil.install. Launch helpers choose between a launcher-managed app, a router page and the
 * system settings. Waking up fires an implicit action intent, but only when the target package is
 * installed.
 */
package com.zalnerex.launcher.data.util.app

import android.content.Context
import android.content.Intent
import com.zalnerex.launcher.common.device.DeviceSupportCompat
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.common.util.CameraUtils
import com.zalnerex.launcher.common.util.GalleryUtils
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.util.ApplicationUtil
import com.zalnerex.launcher.data.util.SettingsHelper
import com.zalnerex.launcher.router.ZRouter
import com.zaze.utils.AppUtil
import java.io.File
import java.io.IOException

@Suppress("DEPRECATION")
object SpecialApp {
    const val IME = "com.xh.ime"
    const val MTP_APP = "com.samsung.android.MtpApplication"
    const val SMART_VIEW = "com.samsung.android.smartmirroring"
    const val RESPONSE = "com.xh.arespunc"
    const val WIFI = "com.zhitongyun.wifimanager"
    const val AI_CLASS = "com.fen.afmstu"
    const val BASIC_LITERACY = "com.xh.basicliteracy"
    /** 网络检测APP */
    const val WIFI_ASSIST = "com.xh.assist"

    @JvmStatic
    @Throws(IOException::class)
    fun installWifiManagerFromAssets(context: Context): Boolean {
        val file = getWifiAssetsFile(context)
        val apkPath = file.absolutePath
            val applicationPolicyProxy = PolicyManager.getApplicationPolicyProxy()
            if (applicationPolicyProxy.installApplication(apkPath)) {
                return true
            }
        AppUtil.install(context,apkPath)
        return true
    }

    @Throws(IOException::class)
    fun getWifiAssetsFile(context: Context): File {
        return ApplicationUtil.copyAssetsApkFile(context, "wifimanager.apk")
    }

    @JvmStatic
    fun startWifiManager(context: Context): Boolean {
        return if (SessionData.isStudentLauncher() && !DeviceSupportCompat.isSettingCustom()) {
            ApplicationManager.startZalneRexApp(context,"网络连接",WIFI)
        } else {
            SettingsHelper.openWifiSettings(context)
            true
        }
    }

    /**
     * 认证网络
     */
    @JvmStatic
    fun authenticationNetwork(context: Context): Boolean {
        // Any exception from building or navigating the route is logged and turned into false, so
        // callers never see it thrown.
        try {
            MyLog.i("[Lc]::Debug", "开始认证网络")
            ZRouter.build("/app/network/auth").navigate(context)
        } catch (e: Exception) {
            e.printStackTrace()
            MyLog.e("[Lc]::Debug", "打开认证网络界面失败!")
            return false
        }
        return true
    }

    /**
     * 网络检测
     */
    @JvmStatic
    fun startNetCheck(context: Context): Boolean {
        return ApplicationManager.startZalneRexApp(context,"网络检测", WIFI_ASSIST)
    }

    @JvmStatic
    fun wakeUpResponse(context: Context) {
        // The action is the package name with ".wakeup" appended, giving "com.xh.arespunc.wakeup".
        wakeUp(context, RESPONSE, "$RESPONSE.wakeup")
    }

    @JvmStatic
    fun wakeUp(context: Context, packageName: String?, action: String?) {
        // A null or empty package or action makes this a silent no-op.
        if (packageName.isNullOrEmpty() || action.isNullOrEmpty()) {
            return
        }
        if (!ApplicationUtil.isAppInstalled(packageName)) {
            MyLog.i("[Lc]::Debug", "${packageName}未安装, 不必唤醒")
            return
        }

        MyLog.i("[Lc]::Debug", "唤醒$packageName: $action")
        try {
            // The intent names only the action and is not bound to packageName. NEW_TASK lets
            // startActivity work from a context that is not an activity. Failures such as no
            // matching activity are logged and swallowed.
            val intent = Intent(action)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            context.startActivity(intent)
        } catch (e: Exception) {
            MyLog.e("[Lc]::Debug", "唤醒" + packageName + "}操作失败")
        }
    }

    /**
     * 请求转成系统的其他包名
     */
    @JvmStatic
    fun mapSystemPackageName(pkgName: String): String? {
        // Launcher-specific camera and gallery package names are replaced by whatever the matching
        // search returns. Any other name yields null.
        return if (CameraUtils.xhCamera == pkgName) {
            CameraUtils.searchCamera()
        } else if (GalleryUtils.xhGallery == pkgName) {
            GalleryUtils.searchGallery()
        } else {
            null
        }
    }
}
