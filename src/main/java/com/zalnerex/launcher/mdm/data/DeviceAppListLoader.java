/*
 * Computes the set of package names to block as a single RxJava Observable, together with the
 * whitelist used to trim that set. getAppBlackListByRx starts from an empty set and adds the
 * server black roster for a logged-in user and the device configuration's blacklist. It then drops
 * apps the user needs to install, adds the resource blacklists, and finally removes the
 * installers, the whitelist from getFixAppWhiteList and two fixed packages. The device
 * configuration is read once at construction and shared by both lists.
 */
package com.zalnerex.launcher.mdm.data;

import android.content.res.Resources;
import android.os.Build;

import com.zalnerex.launcher.common.base.BaseApplication;
import com.zalnerex.launcher.common.config.ClientConfig;
import com.zalnerex.launcher.common.config.Permission;
import com.zalnerex.launcher.common.data.entity.AppBlackRoster;
import com.zalnerex.launcher.common.data.entity.AppInfo;
import com.zalnerex.launcher.common.device.DeviceSupportCompat;
import com.zalnerex.launcher.common.model.ModelFactory;
import com.zalnerex.launcher.data.cache.SessionData;
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins;
import com.zalnerex.launcher.mdm.R;
import com.zalnerex.mdm.config.DeviceConfiguration;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class DeviceAppListLoader {
    private final DeviceConfiguration configuration;

    protected DeviceAppListLoader() {
       this.configuration = DeviceSupportCompat.INSTANCE.getDeviceConfiguration();
    }


    public Observable<HashSet<String>> getAppBlackListByRx() {
        // A new empty set is created for each subscription, so every subscribe rebuilds the list
        // from scratch. Without permission bit 128 the filter drops the set and the Observable
        // completes with no item.
        return Observable.fromCallable((Callable<HashSet<String>>) HashSet::new)
                .filter(list -> Permission.checkPermission(128L))
                .observeOn(ThreadPlugins.ioScheduler())
                .map(list -> {
                    long userId = SessionData.getUserId();
                    // A user id of zero or less skips the roster query, so a signed-out device is
                    // blocked only by the other sources.
                    if (userId > 0) {
                        List<AppBlackRoster> rosterList = ModelFactory.getAppModel().getBlackRosterList();
                        for (AppBlackRoster roster : rosterList) {
                            list.add(roster.getPackageName());
                        }
                    }
                    return list;
                })
                .map(list -> {
                    list.addAll(configuration.getAppBlackList());
                    return list;
                })
                .map(list -> {
                    // This removal sees only the roster and configuration entries. A needed app
                    // that is also in un_keep_app or android_un_keep_app is added back by the next
                    // step.
                    List<AppInfo> userNeedInstallAppList = ModelFactory.getAppModel().getUserNeedInstallAppList();
                    for (AppInfo appInfo : userNeedInstallAppList) {
                        list.remove(appInfo.getPackageName());
                    }
                    return list;
                })
                .map(list -> {
                    Resources resources = BaseApplication.Companion.getInstance().getResources();
                    list.addAll(Arrays.asList(resources.getStringArray(R.array.un_keep_app)));
                    list.addAll(Arrays.asList(resources.getStringArray(R.array.android_un_keep_app)));
                    list.add("com.samsung.android.MtpApplication");
                    // The removals run last, so the installers, the fixed whitelist,
                    // cn.wps.moffice_eng and com.android.settings are never blocked, whatever an
                    // earlier step added. For example, a package listed in both un_keep_app and
                    // zalnerex_keep_app ends up unblocked.
                    list.removeAll(removeSpecialAppBlackList(resources));
                    list.removeAll(getFixAppWhiteList());
                    list.remove("cn.wps.moffice_eng");
                    list.remove("com.android.settings");
                    return list;
                });
    }

    public HashSet<String> getFixAppWhiteList() {
        Resources resources = BaseApplication.Companion.getInstance().getResources();
        HashSet<String> whiteSet = new HashSet<>();
        whiteSet.addAll(configuration.getAppWhiteList());
        whiteSet.addAll(Arrays.asList(resources.getStringArray(R.array.zalnerex_keep_app)));
        whiteSet.addAll(Arrays.asList(resources.getStringArray(R.array.android_keep_app)));
        // 本身保留
        whiteSet.add(BaseApplication.Companion.getInstance().getPackageName());
        // 加入平台级子产品
        whiteSet.addAll(ClientConfig.INSTANCE.getPlatformLevelApps());
        return whiteSet;
    }

    /**
     * Below Android M the set is empty, so on an API 22 device neither installer is removed from
     * the blacklist.
     */
    Set<String> removeSpecialAppBlackList(Resources resources) {
        Set<String> set = new HashSet<>();
        // 允许应用安装特殊处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            set.add("com.android.packageinstaller");
            set.add("com.samsung.android.packageinstaller");
        }
        return set;
    }

}
