/*
 * Declares the device-policy model the launcher uses. It covers rule setup and runs, app black and
 * white lists, and version matching. It also covers saving, reloading and uploading device status,
 * code and key checks, device identifiers, usage and traffic queries, and radio switches. As an
 * interface it fixes only the signatures, so behaviour lies with the implementations.
 */
package com.zalnerex.launcher.common.model;

import com.zalnerex.launcher.common.http.LResponse;
import com.zalnerex.launcher.data.entity.DeviceStatus;
import com.zalnerex.system.mdm.TrafficInfo;

import java.util.HashSet;
import java.util.List;

import io.reactivex.Observable;

/**
 * The device-policy rules of the user and the device: lists, version gates, status, codes and
 * device facts.
 */
public interface MdmModel {
    void initMdmRules();

    void runUserMdmRules();

    void runConfigurableMdmRules();

    /**
     * The black list comes as an Observable, while the fix white list is returned directly.
     */
    Observable<HashSet<String>> getAppBlackList();

    HashSet<String> getFixAppWhiteList();

    boolean wipeRecentTasks();

    boolean matchVersionName(String versionName);

    boolean matchVersionCode(long versionCode);

    List<DeviceStatus.Item> loadHistoryDeviceStatus();

    void saveDeviceStatus(List<DeviceStatus.Item> list);

    Observable<Boolean> uploadDeviceStatus(List<DeviceStatus.Item> deviceStatusList);

    boolean checkBrushCode(String key, String code, boolean expectLocal);

    Observable<LResponse> reqSecretKeyLocalSpecial();

    String getSecretKeyLocalSpecial();

    String getImei();

    void dumpAppUsageEventsSnapshot(long startTimeMillis, long endTimeMillis);

    /**
     * The parameters follow ApplicationPolicyProxy.queryTrafficDetailByUid in order.
     */
    TrafficInfo queryTrafficDetailByUid(int networkType, String subscriberId, long beginTime, long endTime, int uid);

    boolean setMobileDataState(boolean enable);

    boolean setWifiState(boolean enable);

    String getSimSerialNumber();

    TrafficInfo queryTrafficDetailBySummary(int networkType, String subscriberId, long beginTime, long endTime);

    void disableRecentSettingApps();
}
