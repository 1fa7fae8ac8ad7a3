/*
 * Reverses device restrictions in one call. It deletes the download and backup-launcher paths,
 * then goes through PolicyManager proxies to clear firewall rules and to allow again recovery,
 * factory reset, safe mode, OTA, SD card, MTP, USB debugging, screen capture, settings and hidden
 * menu items and all status-bar buttons. Next it makes this app and the launcher shell
 * uninstallable, resets the default home, and allows home and time changes. Most results are only
 * logged, so a false result does not stop later steps. It ends by enabling forbidden components
 * and every package in the MDM model's app black list.
 */
package com.zalnerex.launcher.developer

import android.view.KeyEvent
import android.view.View
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.config.ClientConfig
import com.zalnerex.launcher.common.constants.FilePath
import com.zalnerex.launcher.common.device.DeviceSupportCompat
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.common.sdk.proxy.SettingsTopLevelMenu
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.mdm.config.StatusBarButton
import com.zaze.utils.FileUtil

/**
 * Implementing (View) -> Unit lets this object be passed wherever such a function is expected; the
 * view argument is never read.
 */
internal object ResetAllAction : (View) -> Unit {
    private const val MDM_TAG = "[Lc]::MDM"

    override fun invoke(view: View) {
        MyLog.e(MDM_TAG, "执行一键还原")
        // The files are removed before any policy call; deleteFile results are not checked.
        FileUtil.deleteFile(FilePath.DOWNLOAD_DIR)
        FileUtil.deleteFile(FilePath.BAK_LAUNCHER_PATH)

        val restrictionPolicyProxy = PolicyManager.restrictionPolicyProxy
        val applicationPolicyProxy = PolicyManager.applicationPolicyProxy
        // Cached for the calls below, which run in sequence with each return value interpolated
        // into a log line rather than checked.
        val settingPolicyProxy = PolicyManager.settingPolicyProxy

        // 清除应用防火墙
        MyLog.i(MDM_TAG, "清除应用防火墙规则 : ${PolicyManager.firewallPolicyProxy.cleanAppRules()}")
        // 清除域名防火墙
        MyLog.i(MDM_TAG, "清除域名防火墙规则 : ${PolicyManager.firewallPolicyProxy.cleanDomainRules()}")
        // 关闭防火墙
        MyLog.i(
            MDM_TAG,
            "关闭防火墙 : ${PolicyManager.firewallPolicyProxy.setIptablesOption(false)}"
        )
        // 开启刷机
        MyLog.i(MDM_TAG, "开启刷机 ： ${restrictionPolicyProxy.allowFirmwareRecovery(true)}")
        // 开启双清
        MyLog.i(MDM_TAG, "开启双清 ： ${restrictionPolicyProxy.allowFactoryReset(true)}")
        // 开启安全模式
        MyLog.i(MDM_TAG, "开启安全模式 ： ${restrictionPolicyProxy.allowSafeMode(true)}")
        // 开启OTA推送升级
        MyLog.i(MDM_TAG, "开启OTA推送升级 ： ${restrictionPolicyProxy.allowOTAUpgrade(true)}")
        // 允许使用sd卡
        MyLog.i(MDM_TAG, "允许使用sd卡 ： ${restrictionPolicyProxy.setSdCardState(true)}")
        // usb MTP
        MyLog.i(MDM_TAG, "usb MTP可用 ： ${restrictionPolicyProxy.setMTPEnabled(true)}")
        // usb 调试
        MyLog.i(MDM_TAG, "usb 调试可用 ： ${restrictionPolicyProxy.setUsbDebuggingEnabled(true)}")
        // 清除锁屏
        MyLog.i(MDM_TAG, "清除锁屏 ： ${PolicyManager.devicePolicyProxy.removeLockScreen()}")
        // 开启截屏
        MyLog.i(MDM_TAG, "开启截屏 ： ${restrictionPolicyProxy.setScreenCapture(true)}")
        // 启用设置
        MyLog.i(MDM_TAG, "启用设置 ： ${settingPolicyProxy.setSettingEnabled()}")
        // 启用切换应用按钮
        MyLog.i(
            MDM_TAG,
            "启用切换应用按钮 ： ${restrictionPolicyProxy.allowHardwareKey(KeyEvent.KEYCODE_APP_SWITCH, true)}"
        )
        // 显示设置隐藏项
        MyLog.i(MDM_TAG, "显示设置隐藏项 ： ${settingPolicyProxy.setSettingsHiddenState(false)}")
        // 显示状态栏按钮：所有按钮都设为显示
        MyLog.i(
            MDM_TAG,
            "显示状态栏按钮: ${
                settingPolicyProxy.setStatusBarButtonState(
                    StatusBarButton.getStatusBarButton().keys.associateWithTo(HashMap()) { true }
                )
            }"
        )
        // 显示下拉菜单隐藏项
        MyLog.i(MDM_TAG, "显示下拉菜单隐藏项: ${settingPolicyProxy.setDropMenuHiddenState(false)}")
        // 允许显示开发者模式
        MyLog.i(MDM_TAG, "允许显示开发者模式: ${settingPolicyProxy.setDevelopHiddenState(false)}")
        // 清空通知栏名单
        MyLog.i(MDM_TAG, "清空通知栏名单: ${applicationPolicyProxy.clearPackagesFromNotificationList()}")

        // 恢复平台为可卸载
        applicationPolicyProxy.setApplicationUninstallationEnabled(
            BaseApplication.getInstance().packageName
        ).let {
            // it is the proxy's return value for this app's own package, taken from
            // BaseApplication.
            MyLog.i(MDM_TAG, "恢复平台为可卸载 ： $it")
        }
        // 恢复大厅为可卸载
        applicationPolicyProxy.setApplicationUninstallationEnabled(ClientConfig.getLauncherShell())
            .let {
                MyLog.i(MDM_TAG, "恢复大厅为可卸载 ： $it")
            }

        // 移除默认桌面
        applicationPolicyProxy.removeDefaultLauncher(
            ClientConfig.mdmPackageName,
            "com.zalnerex.launcher.MainActivity"
        ).let {
            // Removes the MainActivity component under ClientConfig.mdmPackageName as default
            // launcher; the next call then names a fixed launcher package as home, with an empty
            // class argument.
            MyLog.i(MDM_TAG, "移除默认桌面 ： $it")
        }
        // 移除默认桌面
        applicationPolicyProxy.setDefaultHome(
            "com.sec.android.app.launcher",
            ""
        ).let {
            MyLog.i(MDM_TAG, "移除默认桌面[New] ： $it")
        }
        // 设置界面顶级菜单
        settingPolicyProxy.controlSettingsTopLevelMenu(SettingsTopLevelMenu.enableAllKeys).let {
            // SettingsTopLevelMenu.enableAllKeys is passed so every top-level settings menu key it
            // holds is enabled.
            MyLog.i(MDM_TAG, "设置界面顶级菜单： $it")
        }

        applicationPolicyProxy.controlChangeHome(true).let {
            MyLog.i(MDM_TAG, "允许修改桌面： $it")
        }

        // Enables a fixed MTP application package by name.
        PolicyManager.applicationPolicyProxy.setEnableApplication("com.samsung.android.MtpApplication")
            .let {
                MyLog.i(MDM_TAG, "启用MTP： $it")
            }

        PolicyManager.dateTimePolicyProxy.setDateTimeChangeEnabled(true).let {
            MyLog.i(MDM_TAG, "允许修改时间： $it")
        }

        // 启用被禁用的组件
        for (disableComponentName in DeviceSupportCompat.getDeviceConfiguration().forbiddenComponentNames) {
            // Each component listed in the device configuration's forbiddenComponentNames is set
            // back to enabled; an empty list does nothing, and results are not logged.
            applicationPolicyProxy.setApplicationComponentState(
                disableComponentName,
                true
            )
        }

        // 恢复应用
        ModelFactory.mdmModel
            .getAppBlackList()
            .map {

                // The re-enable work runs inside map as a side effect; nothing happens until
                // subscribe() at the end starts the chain, and the mapped value is discarded.
                it.forEach { packageName ->
                    MyLog.i(MDM_TAG, "恢复应用 ： $packageName")
                    // Each package in the emitted list is logged, then enabled again.
                    applicationPolicyProxy.setEnableApplication(packageName)
                }

            }
            .subscribe()

    }
}
