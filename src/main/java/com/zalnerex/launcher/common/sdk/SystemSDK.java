/*
 * Applies device-management policies through proxies fetched from PolicyManager, but only when the
 * device SDK is supported. initPermission sets clipboard and battery-whitelist rules for any
 * supported client. For the student client, it then either lifts every restriction through
 * permissionCloseDeviceControl or applies the full lockdown, finishing with
 * updateConfigurablePermission and a device-control status check. updateUserPermission reapplies
 * only the clipboard, screen-capture and status-bar parts from the same session state.
 * runScreenCaptureRuleAndSmartView writes the SmartView entry into a status-bar map that each
 * caller then passes to setStatusBarButtonState.
 */
package com.zalnerex.launcher.common.sdk;

import android.content.ComponentName;
import android.view.KeyEvent;

import com.zalnerex.launcher.common.base.BaseApplication;
import com.zalnerex.launcher.common.config.ClientConfig;
import com.zalnerex.launcher.common.config.Permission;
import com.zalnerex.launcher.common.device.DeviceSupportCompat;
import com.zalnerex.launcher.common.model.ModelFactory;
import com.zalnerex.launcher.common.sdk.proxy.ApplicationPolicyProxy;
import com.zalnerex.launcher.common.sdk.proxy.DevicePolicyProxy;
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager;
import com.zalnerex.launcher.common.sdk.proxy.RestrictionPolicyProxy;
import com.zalnerex.launcher.common.sdk.proxy.SettingPolicyProxy;
import com.zalnerex.launcher.common.sdk.proxy.SettingsTopLevelMenu;
import com.zalnerex.launcher.common.util.TraceHelper;
import com.zalnerex.launcher.component.MyLog;
import com.zalnerex.launcher.data.cache.SessionData;
import com.zalnerex.launcher.mdm.status.DeviceControlManager;
import com.zalnerex.mdm.config.StatusBarButton;
import com.zalnerex.provider.core.db.CPVDRemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemSDK {

    /**
     * Settings package that is enabled again on isSamSungV3SupportDevice devices after the
     * settings entry points have been hidden.
     */
    private final String APP_SETTINGS = "com.android.settings";

    private SystemSDK() {
    }

    /**
     * Returns a new object on every call rather than a cached one; since the only field is a
     * constant, every instance behaves the same.
     */
    public static SystemSDK getInstance() {
        return new SystemSDK();
    }

    public void initPermission() {

        // Every early return below ends this trace section before leaving, so begin and end stay
        // paired.
        TraceHelper.beginSection("Policy initPermission");
        if(!DeviceSupportCompat.INSTANCE.isSDKSupport()){
            TraceHelper.endSection("Policy initPermission");
            return;
        }

        // Read once and reused for recovery, factory reset, USB debugging, MTP, SD card,
        // multi-window and developer options, so a debug build leaves these open and a release
        // build closes them.
        boolean isDebugMode = Permission.isDebugMode();

        RestrictionPolicyProxy restrictionPolicyProxy = PolicyManager.getRestrictionPolicyProxy();

        //权限控制：是否允许复制粘贴
        if(Permission.checkPermission(32768L)||SessionData.isUnderSchoolControl()){
            // The proxy is queried first so the setter runs only when the current clipboard state
            // differs from the wanted one.
            if(restrictionPolicyProxy.isClipboardAllowed()){
                restrictionPolicyProxy.setClipboardEnabled(false);
            }
        }else{
            if(!restrictionPolicyProxy.isClipboardAllowed()){
                restrictionPolicyProxy.setClipboardEnabled(true);
            }
        }

        ApplicationPolicyProxy applicationPolicyProxy = PolicyManager.getApplicationPolicyProxy();

        SettingPolicyProxy settingPolicyProxy = PolicyManager.getSettingPolicyProxy();

        // The same three-package list is reused later in the student branch for the notification
        // whitelist.
        List<String> packageList = new ArrayList<>();
        packageList.add(ClientConfig.INSTANCE.getPackageName());
        packageList.add(ClientConfig.INSTANCE.getMdmPackageName());
        packageList.add("com.xh.arespunc");
        for(String packageName : packageList){
            applicationPolicyProxy.addPackageToBatteryOptimizationWhiteList(packageName);
        }

        if(ClientConfig.INSTANCE.isStudentClient()){
            // With permission flag 65536L, the student client has control lifted instead of
            // applied; the early return skips the whole lockdown below, including the
            // device-control status check.
            if(Permission.checkPermission(65536L)){
                permissionCloseDeviceControl();
                TraceHelper.endSection("Policy initPermission");
                return;
            }

            if(isDebugMode){
                MyLog.i("[Lc]::MDM","调试版本， 开启双清和刷机！！");
                applicationPolicyProxy.setApplicationUninstallationEnabled(BaseApplication.Companion.getInstance().getPackageName());
            }else{
                MyLog.i("[Lc]::MDM","正式版本，开启禁用策略！！");
                applicationPolicyProxy.setApplicationUninstallationDisabled(BaseApplication.Companion.getInstance().getPackageName());
            }

            // 限制
            restrictionPolicyProxy.allowFirmwareRecovery(isDebugMode);
            restrictionPolicyProxy.allowFactoryReset(isDebugMode);
            restrictionPolicyProxy.setUsbDebuggingEnabled(isDebugMode);
            restrictionPolicyProxy.setMTPEnabled(isDebugMode);
            restrictionPolicyProxy.setSdCardState(isDebugMode);
            restrictionPolicyProxy.allowMultiWindowMode(isDebugMode);
            // Takes the negation because this call hides rather than allows: a release build
            // passes true and hides developer options.
            settingPolicyProxy.setDevelopHiddenState(!isDebugMode);

            MyLog.i("[Lc]::MDM","设置管控，使用定制API禁用设置项或入口");
            // isSamSungV3SupportDevice devices disable the secure-folder package here instead of
            // calling setSettingDisabled, and further down they enable the settings package again.
            if(DeviceSupportCompat.INSTANCE.isSamSungV3SupportDevice()){
                applicationPolicyProxy.setDisableApplication("com.samsung.knox.securefolder");
            }else{
                settingPolicyProxy.setSettingDisabled();
            }
            settingPolicyProxy.setSettingsHiddenState(true);
            settingPolicyProxy.controlSettingsTopLevelMenu(SettingsTopLevelMenu.INSTANCE.getTopLevelKeyList());

            if(DeviceSupportCompat.INSTANCE.isSamSungV3SupportDevice()){
                applicationPolicyProxy.setEnableApplication(APP_SETTINGS);
            }
            settingPolicyProxy.allowSoftUpdate(false);
            // Sets the launcher activity in the MDM package as the default home, then blocks home
            // changes; permissionCloseDeviceControl unblocks them.
            applicationPolicyProxy.setDefaultHome(ClientConfig.INSTANCE.getMdmPackageName(), "com.zalnerex.launcher.MainActivity");
            applicationPolicyProxy.controlChangeHome(false);
            PolicyManager.getDateTimePolicyProxy().setDateTimeChangeEnabled(false);
            settingPolicyProxy.setDropMenuHiddenState(true);

            // A copy, so the put calls for "SmartView" never change the shared default map.
            HashMap<String, Boolean> statusBarButton = new HashMap<>(StatusBarButton.INSTANCE.getStatusBarButton());

            // Must run before the next line, because it writes the SmartView entry into the copied
            // map that setStatusBarButtonState then applies.
            runScreenCaptureRuleAndSmartView(restrictionPolicyProxy,statusBarButton);
            settingPolicyProxy.setStatusBarButtonState(statusBarButton);
            //打开GPS
            PolicyManager.getLocationPolicyProxy().startGPS(true);
            restrictionPolicyProxy.allowMultipleUsers(false);
            restrictionPolicyProxy.allowSafeMode(false);

            // Each component listed in this device configuration is disabled;
            // permissionCloseDeviceControl enables the same list again.
            for(ComponentName componentName : DeviceSupportCompat.INSTANCE.getDeviceConfiguration().getForbiddenComponentNames()){
                applicationPolicyProxy.setApplicationComponentState(componentName,false);
            }
            applicationPolicyProxy.addPackagesToNotificationWhiteList(packageList);

            // 非调试版本强制自动同步时间
            if(!Permission.isDebugMode()){
                PolicyManager.getDateTimePolicyProxy().setAutomaticTime(true);
            }

            // 仅允许紧急呼叫
            PolicyManager.getDevicePolicyProxy().setEmergencyCallOnly(true);

            // Applies the remote-config app-switch rule as the last policy step before the
            // device-control status check.
            updateConfigurablePermission();


            DeviceControlManager.INSTANCE.checkDeviceControlStatus(BaseApplication.Companion.getInstance());
        }
        TraceHelper.endSection("Policy initPermission");
    }

    /**
     * 更新用户控制权限，主要针对剪切板，截屏，状态栏权限
     */
    public void updateUserPermission(){
        TraceHelper.beginSection("Policy updateUserPermission");
        if(!DeviceSupportCompat.INSTANCE.isSDKSupport()){
            TraceHelper.endSection("Policy updateUserPermission");
            return;
        }

        // Only the student client gets these user-level rules; other clients keep whatever state
        // is already set.
        if(!ClientConfig.INSTANCE.isStudentClient()){
            TraceHelper.endSection("Policy updateUserPermission");
            return;
        }
        RestrictionPolicyProxy restrictionPolicyProxy = PolicyManager.getRestrictionPolicyProxy();
        //权限控制：是否允许复制粘贴
        if(SessionData.isUnderSchoolControl()){
            // Unlike initPermission, permission flag 32768L is not consulted here, so only the
            // school-control state decides the clipboard.
            if(restrictionPolicyProxy.isClipboardAllowed()){
                restrictionPolicyProxy.setClipboardEnabled(false);
            }
        }else{
            if(!restrictionPolicyProxy.isClipboardAllowed()){
                restrictionPolicyProxy.setClipboardEnabled(true);
            }
        }

        // Copied for the same reason as in initPermission, so the SmartView write stays in this
        // local map.
        HashMap<String, Boolean> statusBarButton = new HashMap<>(StatusBarButton.INSTANCE.getStatusBarButton());
        runScreenCaptureRuleAndSmartView(restrictionPolicyProxy,statusBarButton);
        PolicyManager.getSettingPolicyProxy().setStatusBarButtonState(statusBarButton);

        TraceHelper.endSection("Policy updateUserPermission");
    }

    public void updateConfigurablePermission(){
        if(!ClientConfig.INSTANCE.isStudentClient()){
            return;
        }
        RestrictionPolicyProxy restrictionPolicyProxy = PolicyManager.getRestrictionPolicyProxy();
        // The key is blocked only on an isSamSungV3SupportDevice device without an explicit remote
        // false. Example: config {disableAppSwitch: false} gives enabled true, so disable is false
        // and the key is allowed. A missing config on a V3 device gives disable true and blocks
        // the key. Non-V3 devices always allow it.
        boolean disableAppSwitch = !isAppSwitchEnabled() && DeviceSupportCompat.INSTANCE.isSamSungV3SupportDevice();
        MyLog.i("[Lc]::MDM","远程禁用导航栏应用切换按钮: " + disableAppSwitch);
        restrictionPolicyProxy.allowHardwareKey(KeyEvent.KEYCODE_APP_SWITCH, !disableAppSwitch);
    }

    private boolean isAppSwitchEnabled() {
        boolean appSwitchEnabled = false;
        try {
            HashMap cfg = CPVDRemoteConfig.getConfig("navigationBar",HashMap.class);
            // True only when the navigationBar config exists and its disableAppSwitch value is a
            // Boolean false; a missing map, a missing key, a string value or true all leave the
            // result false.
            if(cfg != null && cfg.get("disableAppSwitch") instanceof Boolean
                    && Boolean.FALSE == cfg.get("disableAppSwitch")){
                appSwitchEnabled = true;
            }
        }catch (Exception e){
            // Any failure while reading or casting the config counts as not enabled, which on an
            // isSamSungV3SupportDevice device blocks the app-switch key.
            appSwitchEnabled = false;
        }
        return appSwitchEnabled;
    }

    private void runScreenCaptureRuleAndSmartView(RestrictionPolicyProxy restrictionPolicyProxy,Map<String, Boolean> statusBarButton){
        // 2C clients outside school control always get screen capture, the SmartView button and
        // the screen-mirroring package, ignoring the miracast config below.
        if(ClientConfig.is2C() && !ModelFactory.getControlModel().isUnderSchoolControl()){
            restrictionPolicyProxy.setScreenCapture(true);
            statusBarButton.put("SmartView",true);
            //2C且未受学校管控，允许使用smartView
            PolicyManager.getApplicationPolicyProxy().setEnableApplication("com.samsung.android.smartmirroring");
            return;
        }
        /**
         * 是否允许投放功能开启
         */
        boolean isMiracastEnabled = SessionData.isConfigEnabled("IS_MIRACAST_ENABLED");
        // Otherwise the IS_MIRACAST_ENABLED session flag drives all three outputs together.
        // Example: a false flag turns screen capture off, sets SmartView to false and disables the
        // screen-mirroring package.
        restrictionPolicyProxy.setScreenCapture(isMiracastEnabled);
        if(isMiracastEnabled){
            statusBarButton.put("SmartView",true);
            PolicyManager.getApplicationPolicyProxy().setEnableApplication("com.samsung.android.smartmirroring");
        }else{
            statusBarButton.put("SmartView",false);
            PolicyManager.getApplicationPolicyProxy().setDisableApplication("com.samsung.android.smartmirroring");
        }
    }


    /**
     * Reverses the lockdown for a student client holding flag 65536L, and also removes the lock
     * screen. The clipboard and battery-whitelist rules were already set by initPermission before
     * this runs.
     */
    private void permissionCloseDeviceControl(){
        RestrictionPolicyProxy restrictionPolicyProxy = PolicyManager.getRestrictionPolicyProxy();
        ApplicationPolicyProxy applicationPolicyProxy = PolicyManager.getApplicationPolicyProxy();
        SettingPolicyProxy settingPolicyProxy = PolicyManager.getSettingPolicyProxy();
        DevicePolicyProxy devicePolicyProxy = PolicyManager.getDevicePolicyProxy();

        MyLog.i("[Lc]::MDM","关闭禁用策略！！");
        applicationPolicyProxy.setApplicationUninstallationEnabled(BaseApplication.Companion.getInstance().getPackageName());
        restrictionPolicyProxy.allowFirmwareRecovery(true);
        restrictionPolicyProxy.allowFactoryReset(true);
        restrictionPolicyProxy.allowSafeMode(true);
        restrictionPolicyProxy.allowOTAUpgrade(true);
        restrictionPolicyProxy.setSdCardState(true);
        restrictionPolicyProxy.setUsbDebuggingEnabled(true);
        restrictionPolicyProxy.setMTPEnabled(true);
        //清除锁屏密码
        devicePolicyProxy.removeLockScreen();
        restrictionPolicyProxy.setScreenCapture(true);

        restrictionPolicyProxy.allowMultiWindowMode(true);
        //设置管控，使用定制API启用设置项或入口

        if(DeviceSupportCompat.INSTANCE.isSettingCustom()){
            settingPolicyProxy.setSettingsHiddenState(false);
        }else{
            settingPolicyProxy.setSettingEnabled();
        }
        settingPolicyProxy.controlSettingsTopLevelMenu(SettingsTopLevelMenu.INSTANCE.getEnableAllKeys());
        settingPolicyProxy.setDropMenuHiddenState(false);


        // Built from the keys of the default status-bar map with every value true; for example,
        // keys {A, B} become {A:true, B:true}, and the default map itself is only read.
        HashMap<String,Boolean> allowStatusBarButton = new HashMap<>();
        for(String key : StatusBarButton.INSTANCE.getStatusBarButton().keySet()){
            allowStatusBarButton.put(key,true);
        }
        settingPolicyProxy.setStatusBarButtonState(allowStatusBarButton);
        settingPolicyProxy.setDevelopHiddenState(false);

        for(ComponentName componentName : DeviceSupportCompat.INSTANCE.getDeviceConfiguration().getForbiddenComponentNames()){
            applicationPolicyProxy.setApplicationComponentState(componentName,true);
        }

        devicePolicyProxy.setEmergencyCallOnly(false);
        applicationPolicyProxy.controlChangeHome(true);

        // Enables the MTP application package, matching setMTPEnabled(true) above.
        applicationPolicyProxy.setEnableApplication("com.samsung.android.MtpApplication");

        PolicyManager.getDateTimePolicyProxy().setDateTimeChangeEnabled(true);
    }
}
