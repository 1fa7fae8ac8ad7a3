/*
 * Provides a LocalMdmInterface implementation in which most methods do nothing. Setters and
 * actions return false or simply return, status queries give fixed answers, and list or detail
 * queries give empty lists or null. Only a few methods act: the IMEI and serial lookups, install
 * and uninstall through system screens (uninstall tries root first), and keyguard dismissal.
 * Install and uninstall share the private startActivityForResult, which prefers the current top
 * activity and otherwise falls back to the application context.
 */
package com.zalnerex.launcher.common.sdk

import android.app.KeyguardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.ParcelFileDescriptor

import androidx.core.content.FileProvider

import com.xh.xhcore.common.util.XHDeviceUtil
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.sdk.proxy.LocalMdmInterface
import com.zalnerex.launcher.component.MdmLog
import com.zalnerex.system.mdm.AppUsage
import com.zalnerex.system.mdm.AppUsage2
import com.zalnerex.system.mdm.NetworkStatsBean
import com.zalnerex.system.mdm.TrafficInfo
import com.zaze.utils.DeviceUtil
import com.zaze.utils.ZCommand

import java.io.File

class DefaultApi : LocalMdmInterface {
    /**
     * Every Boolean-returning action in this class that is not overridden with real logic reports
     * false, so a caller reading the result sees the request as not applied, while Unit methods
     * return without effect.
     */
    override fun activateFreeLicense() {}
    override fun activatePayLicense(licenseCode: String) {}
    override fun addAppAlwaysRunningList(packages: List<String>): Boolean {
        return false
    }

    override fun addAppAutoRunningList(packages: List<String>): Boolean {
        return false
    }

    override fun addAppDomainsRules(
        packages: List<String>,
        domains: List<String>,
        ips: List<String>,
    ): Boolean {
        return false
    }

    override fun addDomainsRules(domains: List<String>): Boolean {
        return false
    }

    override fun addFirewallAllowApps(pkgs: List<String>): Boolean {
        return false
    }

    override fun addFirewallDenyApps(pkgs: List<String>): Boolean {
        return false
    }

    override fun addPackageToBatteryOptimizationWhiteList(packageName: String): Boolean {
        return false
    }

    override fun addPackagesToNotificationWhiteList(packages: List<String>): Boolean {
        return false
    }

    override fun allowFactoryReset(allow: Boolean): Boolean {
        return false
    }

    override fun allowFirmwareRecovery(allow: Boolean): Boolean {
        return false
    }

    override fun allowHardwareKey(keyCode: Int, allow: Boolean): Boolean {
        return false
    }

    override fun allowMultiWindowMode(allow: Boolean): Boolean {
        return false
    }

    override fun allowMultipleUsers(allow: Boolean): Boolean {
        return false
    }

    override fun allowOTAUpgrade(allow: Boolean): Boolean {
        return false
    }

    override fun allowSafeMode(allow: Boolean): Boolean {
        return false
    }

    override fun applyRuntimePermissions(packageName: String, permissions: List<String>): Boolean {
        return false
    }

    /**
     * No binder is exposed, so code that asks this object for its IBinder receives null.
     */
    override fun asBinder(): IBinder? {
        return null
    }

    override fun cleanAppDomainRules(): Boolean {
        return false
    }

    override fun cleanFirewallApps(): Boolean {
        return false
    }

    override fun clearBootingAnimation() {}
    override fun clearPackagesFromNotificationList(): Boolean {
        return false
    }

    override fun clearShuttingDownAnimation() {}
    override fun controlChangeHome(enable: Boolean) {}
    override fun controlSettingsTopLevelMenu(menu: String) {}
    override fun deactivateDevice() {}
    override fun dumpAppUsageEventsSnapshot(startTime: Long, endTime: Long) {}
    /**
     * Each call builds a new empty ArrayList, so list queries never return null.
     */
    override fun getAppAlwaysRunningList(): List<String> {
        return arrayListOf()
    }

    override fun getAppAutoRunningList(): List<String> {
        return arrayListOf()
    }

    override fun getApplicationNetworkStats(): List<NetworkStatsBean> {
        return arrayListOf()
    }

    override fun getAppUsage(startTime: Long, endTime: Long): List<AppUsage> {
        return arrayListOf()
    }

    override fun getAppUsageV2(startTime: Long, endTime: Long): List<AppUsage2> {
        return arrayListOf()
    }

    override fun getAutomaticTime(): Boolean {
        return false
    }

    /**
     * The lookup goes through DeviceUtil with the application instance, and a null result becomes
     * an empty string, so callers never see null.
     */
    override fun getImei(): String {
        // 获取移动手机的imei
        return DeviceUtil.getDeviceId(BaseApplication.getInstance()) ?: ""
    }

    override fun getSimSerialNumber(): String {
        return ""
    }

    override fun getTopAppPackageName(): String {
        return ""
    }

    // 获取 平板的序列号
    override fun getSerialNumber(): String {
        // An Exception from XHDeviceUtil.getUUID yields an empty string just as a null result
        // does, so an empty value means the serial could not be read.
        return try {
            XHDeviceUtil.getUUID(BaseApplication.getInstance()) ?: ""
        } catch (ignore: Exception) {
            ""
        }
    }

    /**
     * Hands the APK to the system installer screen instead of installing directly, so any outcome
     * arrives later through an activity result with request code 2.
     */
    override fun installApplication(apkFilePath: String?): Boolean {
        // A null or empty path returns false before any File or Intent is created.
        if (apkFilePath.isNullOrEmpty()) return false
        val file = File(apkFilePath)
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK is needed because startActivityForResult may fall back to the application
        // context, which cannot start an activity without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        val context = BaseApplication.getInstance()
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the app's package name plus ".fileProvider", so for package a.b it
            // is a.b.fileProvider. A FileProvider with that authority must be declared, and
            // getUriForFile throws IllegalArgumentException if the file lies outside its
            // configured paths.
            uri = FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(file)
        }
        // The APK MIME type is what makes this ACTION_VIEW intent resolve to the package
        // installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        startActivityForResult(intent, 2)
        // The result is false even when the installer screen opened, because nothing has been
        // installed at this point.
        return false
    }

    private fun installByRoot(apkFilePath: String): Boolean {
        MdmLog.i("[Lc]::", "开始静默安装 $apkFilePath")
        // 参数加单引号，避免被 shell 解析
        val quotedPath = "'" + apkFilePath.replace("'", "'\\''") + "'"
        return ZCommand.execRootCmdForRes("pm install -r $quotedPath").let {
            if (it.isSuccess()) {
                MdmLog.i("[Lc]::", "静默安装成功!")
                true
            } else {
                MdmLog.i("[Lc]::", "静默安装失败!")
                false
            }
        }
    }

    /**
     * Status queries in this block give fixed answers regardless of the device. Bluetooth,
     * external storage, MTP, USB debugging and both licenses always report as enabled or
     * activated, while clipboard and hardware-key checks always report false.
     */
    override fun isBluetoothEnabled(): Boolean {
        return true
    }

    override fun isClipboardAllowed(): Boolean {
        return false
    }

    override fun isDeviceAdminActivated(): Boolean {
        return true
    }

    override fun isExternalStorageEnable(): Boolean {
        return true
    }

    override fun isFactoryResetAllowed(): Boolean {
        return true
    }

    override fun isFirmwareRecoveryAllowed(): Boolean {
        return true
    }

    override fun isFreeLicenseActivated(): Boolean {
        return true
    }

    override fun isHardwareKeyAllow(keyCode: Int): Boolean {
        return false
    }

    override fun isMTPAvailable(): Boolean {
        return true
    }

    /**
     * Reports that MDM is not supported, which is consistent with the control methods in this
     * class returning false or doing nothing.
     */
    override fun isMdmSupport(): Boolean {
        return false
    }

    override fun isPayLicenseActivated(): Boolean {
        return true
    }

    override fun isUsbDebuggingEnabled(): Boolean {
        return true
    }

    override fun lockScreen() {}
    override fun multipleUsersAllowed(): Boolean {
        return true
    }

    override fun openSoftUpdateView() {}
    override fun queryTrafficDetailBySummary(
        networkType: Int,
        subscriberId: String,
        startTime: Long,
        endTime: Long,
    ): TrafficInfo? {
        // Both traffic queries, by summary and by uid, return null and never a TrafficInfo, so
        // callers must handle null.
        return null
    }

    override fun queryTrafficDetailByUid(
        networkType: Int,
        subscriberId: String,
        startTime: Long,
        endTime: Long,
        uid: Int,
    ): TrafficInfo? {
        return null
    }

    override fun readFileFromData(path: String): ParcelFileDescriptor? {
        return null
    }

    override fun reboot() {}

    override fun removeDefaultLauncher(pkg: String, cls: String): Boolean {
        return false
    }

    override fun removeAppAlwaysRunningList(packages: List<String>): Boolean {
        return false
    }

    override fun removeAppAutoRunningList(packages: List<String>): Boolean {
        return false
    }

    override fun removeDevicePassword() {}

    override fun removeLockScreen(): Boolean {
        return false
    }

    override fun removePackagesFromNotificationWhiteList(packages: List<String>): Boolean {
        return false
    }

    override fun resetFactory(pwd: String): Boolean {
        return false
    }

    override fun resetNetworkSetting(): Boolean {
        return false
    }

    override fun runBugReport(path: String): String {
        return ""
    }

    override fun setApplicationComponentState(component: ComponentName, state: Boolean): Boolean {
        return false
    }

    override fun setApplicationState(packageName: String, state: Boolean) {}
    override fun setApplicationUninstalltionState(packageName: String, state: Boolean) {}
    override fun setAutomaticTime(isAutomatic: Boolean): Boolean {
        return false
    }

    override fun setBootingAnimation(path: String, md5: String, name: String, length: Long) {}
    override fun setClipboardEnabled(enable: Boolean): Boolean {
        return false
    }

    override fun setCameraState(state: Boolean): Boolean {
        return false
    }

    override fun setDateTimeChangeEnabled(enable: Boolean): Boolean {
        return false
    }

    override fun setDefaultHome(pkg: String, cls: String) {}

    // 设置launcher为默认应用
    override fun setDefaultLauncher(pkg: String, cls: String): Boolean {
        return false
    }

    override fun setDevelopHiddenState(state: Boolean): Boolean {
        return false
    }

    override fun setDropMenuHiddenState(state: Boolean): Boolean {
        return false
    }

    override fun setEmergencyCallOnly(state: Boolean): Boolean {
        return false
    }

    override fun setInputMethod(imePkg: String): Boolean {
        return false
    }

    override fun setIptablesOption(option: Boolean): Boolean {
        return false
    }

    override fun setMTPEnabled(state: Boolean): Boolean {
        return false
    }

    override fun setMobileDataState(enable: Boolean): Boolean {
        return false
    }

    override fun setNetworkSpeedState(state: Boolean): Boolean {
        return false
    }

    override fun setScreenCapture(enable: Boolean): Boolean {
        return false
    }

    override fun setSdCardState(state: Boolean): Boolean {
        return false
    }

    override fun setSettingEnabled(enable: Boolean): Boolean {
        return false
    }

    override fun setSettingsHiddenState(state: Boolean): Boolean {
        return false
    }

    override fun setShuttingDownAnimation(path: String, md5: String) {}
    override fun setSpenPointImageState(state: Boolean): Boolean {
        return false
    }

    override fun setStatusBarButtonState(state: MutableMap<Any?, Any?>) {}
    override fun setSystemTime(time: Long): Boolean {
        return false
    }

    override fun setTimeZone(timeZoneID: String): Boolean {
        return false
    }

    override fun setUsbDebuggingEnabled(enable: Boolean): Boolean {
        return false
    }

    override fun setWiFiState(state: Boolean): Boolean {
        return false
    }

    override fun shoutdown() {}

    override fun startGPS(enable: Boolean): Boolean {
        return false
    }

    override fun startSoftUpdate(curSysVer: Int, upProId: Int) {}

    override fun startTcpdump(path: String): Boolean {
        return false
    }

    override fun stopApp(packageName: String): Boolean {
        return false
    }

    override fun stopTcpdump(): Boolean {
        return false
    }

    /**
     * First tries a silent root uninstall, and if root is not reported or the attempt fails, opens
     * the system uninstall screen instead.
     */
    override fun uninstallApplication(packageName: String?): Boolean {
        // A null or empty name returns false without trying either path.
        if (packageName.isNullOrEmpty()) return false
        if (ZCommand.isRoot()) {
            // Root权限
            val result = uninstallByRoot(packageName)
            // True comes back only from this root path, when pm uninstall reports success; a
            // failed attempt falls through to the uninstall screen.
            if (result) return true
        }
        val intent = Intent()
        intent.setAction(Intent.ACTION_DELETE)
        // The package: scheme URI, for example package:a.b.c, tells ACTION_DELETE which app to
        // remove.
        intent.setData(Uri.parse("package:$packageName"))
        // setFlags replaces any existing flags with NEW_TASK alone, which the application-context
        // fallback in startActivityForResult requires.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivityForResult(intent, 2)
        // False here means only that the uninstall screen was shown, not that removal failed.
        return false

    }

   private fun uninstallByRoot(packageName: String): Boolean {
       // Runs pm uninstall as root through ZCommand, logs either outcome and maps the command's
       // success flag to the return value.
       MdmLog.i("[Lc]::", "开始静默卸载 $packageName")
        // 参数加单引号，避免被 shell 解析
        val quotedName = "'" + packageName.replace("'", "'\\''") + "'"
        // The name has been wrapped in single quotes, with each embedded quote turned into '\''.
        // For a'b the command becomes pm uninstall 'a'\''b', which the shell reads as the single
        // argument a'b.
        return ZCommand.execRootCmdForRes("pm uninstall $quotedName").let {
            if (it.isSuccess()) {
                MdmLog.i("[Lc]::", "静默卸载成功!")
                true
            } else {
                MdmLog.i("[Lc]::", "静默卸载失败!")
                false
            }
        }
    }

    /**
     * Disables the keyguard through the KeyguardManager lock API. Any Throwable, such as a
     * SecurityException when DISABLE_KEYGUARD is not granted, is only printed, so this call never
     * throws.
     */
    override fun unlockScreen() {
        try {
            val keyguardManager =
                BaseApplication.getInstance().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            keyguardManager.newKeyguardLock("unLock").disableKeyguard()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun verifyDynamicCode(
        dynamicCode: String,
        dynamicToken: String,
        mode: Int,
    ): Boolean {
        return false
    }

    override fun verifyDynamicToken(dynamicToken: String, mode: Int): Boolean {
        return false
    }

    override fun wipeApplicationData(packageName: String): Boolean {
        return false
    }

    override fun wipeRecentTasks(): Boolean {
        return false
    }

    /**
     * Starts the intent from the top activity when one exists and is not finishing. Otherwise it
     * starts from the application context, where no result is delivered and requestCode goes
     * unused.
     */
    private fun startActivityForResult(intent: Intent, requestCode: Int) {
        val activity = BaseApplication.getInstance().topActivity
        if (activity != null && !activity.isFinishing)
            activity.startActivityForResult(intent, requestCode)
        else
            BaseApplication.getInstance().startActivity(intent)
    }
}
