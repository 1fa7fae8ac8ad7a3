/*
 * Sends the device and platform HTTP requests behind SystemDataSource.Remote, using the helpers of
 * BaseRemoteDataSource. Most methods log a tag and build a parameter map or JSON body from the
 * arguments, SessionData and device info. They then either return an Observable (getSync,
 * postSync) or pass the result to a ZCallback (requestPostFul, requestGetFul, requestPatchFul).
 * checkDevice and reqPilotSwitch return a Flow instead: the first turns LCall's callback into a
 * suspended result, and the second hands a built LRequest to requestByFlow.
 */
package com.zalnerex.launcher.data.source

import android.os.Build
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xh.xhcore.common.http.strategy.LogUtils
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.base.XhApplication
import com.zalnerex.launcher.common.constants.error.ErrorCode
import com.zalnerex.launcher.common.data.entity.CheckDeviceResponse
import com.zalnerex.launcher.common.http.LCall
import com.zalnerex.launcher.common.http.LRequest
import com.zalnerex.launcher.common.http.LRequestBody
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.component.data.source.SystemDataSource
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.db.BaseRemoteDataSource
import com.zalnerex.launcher.data.util.NetworkUtil
import com.zalnerex.launcher.ext.NetworkException
import com.zalnerex.launcher.ext.gson
import com.zalnerex.launcher.ext.loadAsFlow
import com.zalnerex.launcher.ext.stringOfType
import com.zaze.utils.DeviceUtil
import com.zaze.utils.ZCallback
import com.zaze.utils.ZCommand
import com.zaze.utils.ZStringUtil
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SystemRemoteDataSource : BaseRemoteDataSource(), SystemDataSource.Remote {

    override fun requestServerTimestamp(): Observable<LResponse> {
        return getSync("/api/v1/platform/dateTime", null)
    }

    /**
     * The request map is sent as query parameters of a GET. The call suspends until the callback
     * fires, and its result or exception becomes the outcome of the block given to loadAsFlow.
     */
    override fun checkDevice(request: Map<String, Any>): Flow<CheckDeviceResponse> {
        return loadAsFlow {
            val requestUrl = formatUrl("/api/v1/pub/platform/check/device")
            val method = "GET"
            val httpRequest = LRequest.Builder().apply {
                when (method) {
                    "GET" -> {
                        get().url(requestUrl, request as? Map<String, String>)
                    }
                    "POST" -> {
                        val requestBody: LRequestBody = LRequestBody.create(Gson().toJson(request))
                        post(requestBody).url(requestUrl)
                    }
                }
            }.build()
            // suspendCancellableCoroutine bridges LCall's callback API: onError resumes the
            // coroutine with an exception, and onNext resumes it with the parsed response.
            val result = suspendCancellableCoroutine<CheckDeviceResponse> { continuation ->
                LCall(httpRequest).execute(object : ZCallback<String>() {
                    override fun onError(errorCode: Int, errorMsg: String?) {
                        super.onError(errorCode, errorMsg)
                        // The server's error code and message are carried in NetworkException so
                        // collectors of the flow can read them.
                        continuation.resumeWithException(NetworkException(errorCode, errorMsg))
                    }

                    override fun onNext(result: String?) {
                        runCatching {
                            val type: Type = object : TypeToken<CheckDeviceResponse>() {}.type
                            // stringOfType decides between casting the raw string and parsing it
                            // with Gson into CheckDeviceResponse.
                            if (stringOfType(type)) {
                                result as CheckDeviceResponse
                            } else {
                                gson.fromJson<CheckDeviceResponse>(result, type)
                            }
                        }.onSuccess {
                            continuation.resume(it)
                        }.onFailure {
                            LogUtils.e("suspendRequest->onFailure" + it.message)
                            continuation.resumeWithException(
                                NetworkException(ErrorCode.ERROR_PARSER_JSON.code, ErrorCode.ERROR_PARSER_JSON.msg)
                            )
                        }
                    }

                    // Left empty: the coroutine is resumed only from onNext and onError.
                    override fun onCompleted() {}
                })
            }
            result
        }
    }

    override fun registerDevice(callback: ZCallback<String>?) {
        MyLog.i("[Lc]::Http", "注册设备")
        val jsonObject = JSONObject()
        // A failing put is only printed, so the request still goes out with whatever fields were
        // added before the failure.
        try {
            jsonObject.put("deviceId", XhApplication.getInstance().deviceId_2)
            jsonObject.put("model", Build.MODEL)
            jsonObject.put("os", Build.VERSION.RELEASE)
            jsonObject.put("mac", NetworkUtil.getWLANMacAddress())
            jsonObject.put(
                "imei",
                ZStringUtil.parseString(DeviceUtil.getDeviceId(XhApplication.getInstance()))
            )
            jsonObject.put("root", ZCommand.isRoot())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The user id from SessionData is part of the path, for example /api/v1/users/42/devices
        // for user 42.
        requestPostFul(
            "/api/v1/users/" + SessionData.getUserId() + "/devices",
            jsonObject.toString(),
            callback
        )
    }

    override fun requestCheckSurvey(callback: ZCallback<String>?) {
        MyLog.i("[Lc]::Http", "问卷调查")
        val params = HashMap<String, String>()
        params["userId"] = SessionData.getUserId().toString()
        params["schoolId"] = SessionData.getSchoolId().toString()
        params["userType"] = SessionData.getUserType().toString()
        val accessToken = SessionData.getAccessToken()
        // accessToken is the only optional parameter; with no token, the survey check is sent with
        // just the three ids.
        if (accessToken != null) {
            params["accessToken"] = accessToken
        }
        requestGetFul("/api/v1/admin/platform/checkSurvey", params, callback)
    }

    override fun reqScanAbility(): Observable<LResponse> {
        MyLog.i("[Lc]::Http", "请求职能 - 扫码")
        return getSync("/api/v1/platform/" + XhApplication.getInstance().deviceId_2 + "/scan/ability", null)
    }

    override fun activeLicense(allocationId: Long, callback: ZCallback<String>?) {
        MyLog.i("[Lc]::Http", "上报激活")
        val params = HashMap<String, String>()
        params["allocationId"] = allocationId.toString()
        // allocationId goes in the parameter map, and null is passed as the third argument of
        // requestPatchFul.
        requestPatchFul("/api/v1/pri/devices/license/activate", params, null, callback)
    }

    override fun deviceIdentify(authCode: String): Observable<LResponse> {
        MyLog.i("[Lc]::Http", "上报演示机")
        val jsonObject = JSONObject()
        // As in registerDevice, errors while filling the JSON are printed and the partly filled
        // body is still posted.
        try {
            jsonObject.put("authCode", authCode)
            jsonObject.put("devNumber", BaseApplication.getInstance().deviceId_2)
            jsonObject.put("devType", Build.MODEL)
            jsonObject.put("mac", NetworkUtil.getWLANMacAddress())
            jsonObject.put(
                "imei",
                ZStringUtil.parseString(DeviceUtil.getDeviceId(XhApplication.getInstance()))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return postSync("/api/v1/admin/platform/user/identifyDemo", jsonObject)
    }

    override fun reqFontConfig(): Observable<LResponse> {
        MyLog.i("[Lc]::Http", "请求字体配置")
        return getSync("/api/v1/pub/platform/fonts/app", null)
    }

    override fun reqUserNotice(schoolId: Long): Observable<LResponse> {
        MyLog.i("[Lc]::Http", "请求用户须知")
        val params = HashMap<String, String>()
        // Numeric ids are converted with toString because the parameter map holds only strings, so
        // 1001L becomes "1001".
        params["schoolId"] = schoolId.toString()
        return getSync("/api/v1/pub/platform/user/note/", params)
    }

    override fun reqUserCenterConfig(userId: Long, schoolId: Long): Observable<LResponse> {
        MyLog.i("[Lc]::Http", "请求用户中心配置")
        val params = HashMap<String, String>()
        params["schoolId"] = schoolId.toString()
        params["userId"] = userId.toString()
        return getSync("/api/v1/pub/platform/user/center", params)
    }

    override fun reqShareConfig(userId: Long): Observable<LResponse> {
        MyLog.i("[Lc]::Http", "请求分享配置")
        val params = HashMap<String, String>()
        params["userId"] = userId.toString()
        return getSync("/api/v1/pub/platform/share/permissions", params)
    }

    override fun reqPilotSwitch(function: Int): Flow<LResponse> {
        MyLog.i("[Lc]::Http", "获取功能试点开关")
        val params = HashMap<String, String>()
        params["function"] = function.toString()
        // schoolId comes from SessionData rather than from an argument, so the caller chooses only
        // the function id.
        params["schoolId"] = SessionData.getSchoolId().toString()
        // Unlike the other methods, this one builds the URL from url() plus the path and sends the
        // GET request to requestByFlow instead of getSync.
        return requestByFlow(request = LRequest.Builder().url(url = url() + "/api/v1/pub/pilot/switches", params)
                .get()
                .build())
    }
}
