/*
 * Declares the server calls for app data. The user app list returns its LResponse directly. Upload
 * results and version info arrive through a ZCallback. The removed app list, hotfix patches and
 * module permissions come back as RxJava Observables.
 */
package com.zalnerex.launcher.application.data;

import com.zalnerex.launcher.common.data.entity.AppInstalledStatus;
import com.zalnerex.launcher.common.data.entity.AppUpdateStatus;
import com.zalnerex.launcher.common.data.entity.HotfixLocalInfos;
import com.zalnerex.launcher.common.http.LResponse;
import com.zalnerex.launcher.db.room.entities.UserInfo;
import com.zaze.utils.ZCallback;

import io.reactivex.Observable;

import java.util.List;

/**
 * 远程请求数据源
 *
 */
public interface IAppRemoteDataSource {

    LResponse requestUserAppList(UserInfo user, long classId, long version);

    void uploadAppUpdateResult(List<AppUpdateStatus> appUpdateStatusList,
                               ZCallback<String> callback);

    void uploadAppInstallResult(List<AppInstalledStatus> appInstalledStatusList,
                                ZCallback<String> callback);

    /**
     * 获取应用版本信息
     */
    void reqUpdateInfo(String packageName, int version, ZCallback<String> callback);

    /**
     * 获取永久下架应用列表
     */
    Observable<LResponse> reqUnshelveAppList();

    Observable<LResponse> reqPatchInfos(HotfixLocalInfos hotfixLocalInfos);

    /**
     * The user id is placed in the request path rather than sent as a parameter.
     */
    Observable<LResponse> reqAppModulePermission(long userId);
}
