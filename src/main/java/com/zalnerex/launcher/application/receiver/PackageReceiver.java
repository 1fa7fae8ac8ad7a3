/*
 * Reacts to package added, replaced and removed broadcasts for every app except the launcher
 * itself, using the filter built by createIntentFilter. onReceive screens the event on the calling
 * thread, then posts it to an IO thread. There, added and replaced both go through
 * afterAppInstalled, with status 1 or 2, and removals go to afterAppRemoved. Both paths record the
 * app in local preferences and post status when ClientConfig.isQiwang() holds or the user ID is
 * above 0. On a student launcher, installs are also checked against the blacklist from the MDM
 * model, and control mode restarts 5000 ms later.
 */
package com.zalnerex.launcher.application.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnerex.launcher.application.data.AppRepository;
import com.zalnerex.launcher.application.util.AppInstallManager;
import com.zalnerex.launcher.application.util.AppProgressHandler;
import com.zalnerex.launcher.application.util.AppUpdateManager;
import com.zalnerex.launcher.common.config.ClientConfig;
import com.zalnerex.launcher.common.data.entity.AppUpdateTask;
import com.zalnerex.launcher.common.model.ModelFactory;
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager;
import com.zalnerex.launcher.component.MyLog;
import com.zalnerex.launcher.data.cache.SessionData;
import com.zalnerex.launcher.data.util.LauncherSPUtil;
import com.zalnerex.launcher.data.util.LauncherUtil;
import com.zalnerex.launcher.data.util.app.ApplicationManager;
import com.zalnerex.launcher.data.util.plugins.TaskPlugins;
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins;
import com.zalnerex.launcher.data.util.plugins.rx.MyObserver;
import com.zaze.utils.ZStringUtil;

import java.util.HashSet;

/*
 * 应用安装广播
 */

public class PackageReceiver extends BroadcastReceiver {

    /**
     * Package broadcasts carry a "package:" data URI, so without addDataScheme the filter would
     * match none of the three actions.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 拿到动作和数据
        Uri uri = intent.getData();
        final String action = intent.getAction();
        if (uri == null || action == null) {
            return;
        }
        // For "package:com.example.app" the scheme-specific part is "com.example.app"; events
        // about the launcher's own package stop here.
        final String pkg = uri.getSchemeSpecificPart();
        if (TextUtils.equals(context.getPackageName(), pkg)) {
            return;
        }
        // This runs for every event, replacing ones included, before the check below drops the
        // remove/add pair of an update.
        ApplicationManager.whenAppChange(pkg, action);
        // An update sends remove and add, both replacing, before its replace: only the replace counts.
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) && !Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            return;
        }
        // The task captures only pkg and action, and onReceive returns as soon as it is posted.
        ThreadPlugins.runInIoThread(() -> {
            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED:
                    afterAppAdded(pkg);
                    break;
                case Intent.ACTION_PACKAGE_REPLACED:
                    afterAppReplaced(pkg);
                    break;
                case Intent.ACTION_PACKAGE_REMOVED:
                    afterAppRemoved(pkg);
                    break;
                default:
                    break;
            }
        });
    }

    /*
     * 安装应用
     */
    private void afterAppAdded(String pkg) {
        // Status 1 marks a fresh install; the firewall update runs only on this path, not after a
        // replace.
        afterAppInstalled(pkg, 1);
        ModelFactory.getFirewallModel().updateFirewall(pkg);
    }

    /*
     * 覆盖应用
     */
    private void afterAppReplaced(String pkg) {
        // Status 2 marks an overwrite install, and no firewall update follows.
        afterAppInstalled(pkg, 2);
    }

    /*
     * 删除应用
     */
    private void afterAppRemoved(String pkg) {
        MyLog.i("[Lc]::App_Install", "卸载成功: " + pkg);
        // 更新本地APP
        LauncherSPUtil.updateNewAppStatus(pkg, false);
        if (ClientConfig.isQiwang() || SessionData.getUserId() > 0) {
            // The package is already gone, so the version comes from the repository rather than
            // the installed app, and the long is narrowed to int.
            int packageCode = (int) new AppRepository().getAppLatelyVersionCode(pkg);
            AppUpdateTask task = AppUpdateManager.getUpdateTask(pkg);
            // A task whose install had failed is queued for download again instead of being
            // reported; otherwise the update status drops to not installed at 0.0 progress.
            if (task != null && AppProgressHandler.STATUS_INSTALL_FAILED == task.getStatus()) {
                AppUpdateManager.pushDownloadTask(task, true);
                AppUpdateManager.notifyDAI();
            } else {
                AppUpdateManager.postUpdateStatus(pkg, packageCode, AppProgressHandler.STATUS_NOT_INSTALLED,
                        0.0);
            }
            // Status 3 is posted on every removal that passes the check above, whichever branch
            // ran.
            AppUpdateManager.postInstallStatus(pkg, packageCode,
                    3);
        }

        //学海输入法卸载后设置系统默认输入法
        if (SessionData.isStu2B() && "com.xh.ime".equals(pkg)) {
            MyLog.i("[Lc]::App_Install", "卸载学海输入法, 设置默认输入法");
            // When SessionData.isStu2B() holds and com.xh.ime was removed, the system default
            // input method is restored 2000 ms later.
            TaskPlugins.postTask(new Runnable() {
                @Override
                public void run() {
                    LauncherUtil.setSystemDefaultInputMethod();
                }
            }, 2000);
        }



    }

    /*
     * 应用已安装包括安装和覆盖
     */
    private void afterAppInstalled(String pkg, int status) {
        // 更新本地已经安装应用信息
        LauncherSPUtil.updateNewAppStatus(pkg, true);
        // 获取APP版本
        int packageCode = (int) ApplicationManager.getAppShortcut(pkg).getVersionCode();
        MyLog.i("[Lc]::App_Install", ZStringUtil.format("安装成功 : %s(%s)", pkg, packageCode));
        // 安装上报
        if (ClientConfig.isQiwang() || SessionData.getUserId() > 0) {
            // The installed status goes out at progress 100.0, followed by the install status 1 or
            // 2 that was passed in.
            AppUpdateManager.postUpdateStatus(pkg, packageCode, AppProgressHandler.STATUS_INSTALLED,
                    100.0);
            AppUpdateManager.postInstallStatus(pkg, packageCode, status);
        }

        // These steps run whether or not the status was reported above.
        ApplicationManager.addAppPkg(pkg);

        AppInstallManager.INSTANCE.onAppInstalledUpdate(pkg);
        checkApp(pkg);
    }

    private void checkApp(String pkg){
        if (SessionData.isStudentLauncher()) {
            MyLog.i("[Lc]::App_Install", "检查安装应用合法性" + " " + pkg);
            // For com.xh.ime under isStu2B, the method schedules it as default input after 2000 ms
            // and returns early. Neither the blacklist check nor the control refresh runs for it.
            if (SessionData.isStu2B() && "com.xh.ime".equals(pkg)){
                MyLog.i("[Lc]::App_Install", "是学海输入法, 延迟设置为默认输入法");
                TaskPlugins.postTask(() -> LauncherUtil.setDefInputMethod("com.xh.ime"), 2000);
                return;
            }
            // The blacklist arrives asynchronously and is checked on the install scheduler; a
            // listed package is uninstalled through the policy proxy.
            ModelFactory.getMdmModel().getAppBlackList()
                    .observeOn(ThreadPlugins.installScheduler())
                    .subscribe(new MyObserver<HashSet<String>>() {
                        @Override
                        public void onNext(HashSet<String> pkgs) {
                            super.onNext(pkgs);
                            if (pkgs.contains(pkg)) {
                                MyLog.i("[Lc]::App_Install", "检查到安装了"
                                        + "'走私'"
                                        + "应用 "
                                        + pkg);
                                PolicyManager.getApplicationPolicyProxy().uninstallApplication(pkg);
                            }
                        }
                    });
            // This is scheduled 5000 ms later without waiting for the blacklist result.
            ThreadPlugins.runInWorkThread(refreshControl, 5000L);
        }
    }

    /**
     * One Runnable per receiver instance, reused by every delayed refresh.
     */
    private final Runnable refreshControl = () -> ModelFactory.getControlModel().startControlMode();

}
