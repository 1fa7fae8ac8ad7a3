/*
 * Builds the launcher's HTTP calls for app data on top of BaseRemoteDataSource. These fetch the
 * user's configured app list, upload install and update results as JSON, and request version info,
 * the permanently removed app list, hotfix patch info and module permissions. Paths are filled
 * from session values such as the user id and school id and from the device id, and most are
 * prefixed with url(). Results come back in three ways: a direct LResponse for the app list, a
 * ZCallback for uploads and version lookups, or an RxJava Observable for the rest.
 */
package com.zalnerex.launcher.application.data;

import android.os.Build;

import com.zalnerex.launcher.common.base.BaseApplication;
import com.zalnerex.launcher.common.config.ClientConfig;
import com.zalnerex.launcher.common.data.entity.AppInstalledStatus;
import com.zalnerex.launcher.common.data.entity.AppUpdateStatus;
import com.zalnerex.launcher.common.data.entity.HotfixLocalInfos;
import com.zalnerex.launcher.common.http.LRequest;
import com.zalnerex.launcher.common.http.LRequestBody;
import com.zalnerex.launcher.common.http.LResponse;
import com.zalnerex.launcher.common.model.ModelFactory;
import com.zalnerex.launcher.component.MyLog;
import com.zalnerex.launcher.data.cache.SessionData;
import com.zalnerex.launcher.data.db.BaseRemoteDataSource;
import com.zalnerex.launcher.db.room.entities.ThemeDetail;
import com.zalnerex.launcher.db.room.entities.UserInfo;
import com.zaze.utils.HttpUtil;
import com.zaze.utils.JsonUtil;
import com.zaze.utils.ZCallback;
import com.zaze.utils.ZStringUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 远程请求数据源
 *
 */
public class AppRemoteDataSource extends BaseRemoteDataSource implements IAppRemoteDataSource {

    @Override
    public LResponse requestUserAppList(UserInfo user, long classId, long version) {
        MyLog.i("[Lc]::Http", "获取用户已配置应用列表");

        Map<String, String> params = new HashMap<>();
        params.put("version", String.valueOf(version));
        params.put("userType", String.valueOf(user.getUserType()));
        // classId is sent only when it is positive, so 0 or a negative value leaves the parameter
        // out.
        if (classId > 0) {
            params.put("classId", String.valueOf(classId));
        }
        // Only the 2C client sends customer=true. It also sends themeId, but only when a theme is
        // in use.
        if (ClientConfig.is2C()) {
            params.put("customer", "true");
            ThemeDetail theme = ModelFactory.getThemeModel().usingThemeDetail();
            if (null != theme) {
                params.put("themeId", String.valueOf(theme.getId()));
            }
        }
        // The user id goes into the path, the other values go into the query parameters, and the
        // response signature is checked.
        return requestWithRestfulSync(new LRequest.Builder()
                .url(ZStringUtil.format("%s/api/v1/pub/platform/users/%d/apps/", url(),
                        user.getUserId()), params)
                .needVerifyResponseSign()
                .build());
    }

    @Override
    public void uploadAppUpdateResult(List<AppUpdateStatus> appUpdateStatusList,
                                      ZCallback<String> callback) {
        String path = ZStringUtil.format(
                "/api/v1/users/%s/devices/%s/tasks/result",
                SessionData.getUserId(),
                BaseApplication.Companion.getInstance().getDeviceId_2());

        // schoolId is added as a query string through HttpUtil.buildGetRequest. The whole status
        // list is posted as a JSON array.
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", String.valueOf(SessionData.getSchoolId()));
        requestWithRestful(new LRequest.Builder()
                .url(url() + HttpUtil.buildGetRequest(path, params))
                .header("osDisplay", Build.DISPLAY)
                .post(LRequestBody.create(JsonUtil.objToJson(appUpdateStatusList)))
                .description("上报更新结果")
                .build(), callback);
    }

    @Override
    public void uploadAppInstallResult(List<AppInstalledStatus> appInstalledStatusList,
                                       ZCallback<String> callback) {
        String path = ZStringUtil.format(
                "/api/v1/users/%s/devices/%s/apps/changes",
                SessionData.getUserId(),
                BaseApplication.Companion.getInstance().getDeviceId_2());

        // Unlike the update upload, this call sends no query parameters. Only the user and device
        // ids in the path identify the caller.
        requestWithRestful(new LRequest.Builder()
                .url(url() + path)
                .header("osDisplay", Build.DISPLAY)
                .post(LRequestBody.create(JsonUtil.objToJson(appInstalledStatusList)))
                .description("上传应用安装信息").build(), callback);
    }

    @Override
    public void reqUpdateInfo(String packageName, int versionCode,
                              ZCallback<String> callback) {
        MyLog.i("[Lc]::Http", "获取应用版本信息");
        String path = ZStringUtil.format("/api/v1/applications/%s/versions/%s/info",
                packageName, versionCode);
        // This call passes null parameters and is built with saveError(false). The other requests
        // here do not set that flag.
        requestWithRestful(new LRequest.Builder()
                .url(url() + path, null)
                .saveError(false)
                .build(), callback);
    }

    @Override
    public Observable<LResponse> reqUnshelveAppList() {
        MyLog.i("[Lc]::Http", "获取永久下架应用列表");
        return getSync("/api/v1/pub/applications/offshelf/simple", null);
    }

    @Override
    public Observable<LResponse> reqPatchInfos(HotfixLocalInfos hotfixLocalInfos) {
        // Posts the device's local hotfix information as JSON. The patch details come back through
        // the Observable.
        return requestWithRestfulByRx(new LRequest.Builder()
                .url(url() + "/api/v1/pub/application/patch/distribution")
                .post(LRequestBody.create(JsonUtil.objToJson(hotfixLocalInfos)))
                .description("获取热修复补丁信息")
                .build());
    }

    @Override
    public Observable<LResponse> reqAppModulePermission(long userId) {
        String path = ZStringUtil.format("/api/v1/pub/user/%s/app/modules", userId);
        return getSync(path, null);
    }
}
