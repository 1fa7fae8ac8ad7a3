/*
 * Builds requests to the backend, each URL formed from url() plus a fixed path, and hands them to
 * the base class's request helpers. The app list query identifies the device by type, id, model
 * and MAC addresses. The QR login pair fetches a code, then polls its status by uuid, passing the
 * state code last seen so the server can compare. Cloud box login posts a JSON body and returns an
 * RxJava Observable, while every other call returns a Flow. The status upload posts only the WLAN
 * MAC.
 */
package com.zalnerex.launcher.qiwang.data

import android.os.Build
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.http.LRequest
import com.zalnerex.launcher.common.http.LRequestBody
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.db.BaseRemoteDataSource
import com.zalnerex.launcher.data.util.NetworkUtil
import com.zalnerex.launcher.qiwang.qrcode.XyQrcodeState
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import org.json.JSONException
import org.json.JSONObject

class QiwangRemoteDataSource : BaseRemoteDataSource() {

    fun requestDeviceAppList(): Flow<LResponse> {
        MyLog.i("[Lc]::Http", "获取设备的应用列表")
        val map = HashMap<String, String>()
        map["deviceType"] = "2"
        // The id, model and MACs come from the running device, so the same device sends the same
        // values on every call.
        map["deviceId"] = BaseApplication.getInstance().deviceId_2
        map["model"] = Build.MODEL
        map["version"] = "0"
        // Both MAC forms are joined with a comma into one parameter, for example
        // "aa:bb:..,cc:dd:..".
        map["macs"] =
                NetworkUtil.getWLANMacAddress() + "," + NetworkUtil.getLocalMacAddressFromIp()

        return requestByFlow(
                LRequest.Builder().url(url() + "/api/v1/pub/devices/apps", map).build()
        )
    }

    fun requestXyQrcode(): Flow<LResponse> {
        return requestByFlow(LRequest.Builder().url(url() + "/api/v1/pub/auth/qrcode").build())
    }

    /**
     * Pass the state from the previous status response; XyQrcodeState.UnScan sends "1".
     */
    fun requestXyQrcodeStatus(uuid: String, lastStatus: XyQrcodeState): Flow<LResponse> {
        MyLog.i("[Lc]::Http", "获取设备的应用列表")
        val map = HashMap<String, String>()
        map["uuid"] = uuid
        // 上一次的二维码状态码
        map["last"] = lastStatus.code.toString()

        // This call overrides the timeout to 30 seconds, longer than the other requests here set.
        return requestByFlow(
            LRequest.Builder().url(url() + "/api/v1/pub/auth/qrcode/status", map)
                .timeout(30 * 1000L)
                .build()
        )
    }

    fun cloudBoxLogin(account:String,loginType:Int): Observable<LResponse> {
        val data = JSONObject()
        // If a put fails, the exception is only printed and the request is still sent with the
        // fields put so far.
        try {
            data.put("account",account)
            data.put("loginType",loginType)
            data.put("mac", NetworkUtil.getWLANMacAddress())
            data.put("model",Build.MODEL)
            data.put("packageName",BaseApplication.getInstance().packageName)
            data.put("terminalId", BaseApplication.getInstance().deviceId_2)
            data.put("terminalType",2)
            data.put("versionName",BaseApplication.getInstance().versionName)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return requestWithRestfulByRx(
            LRequest.Builder()
                .url(url() + "/api/v1/pub/platform/app/login")
                .post(LRequestBody.create(data))
                .build()
        )
    }

    fun uploadCloudBoxStatus(): Flow<LResponse> {
        val data = JSONObject()
        data.put("mac", NetworkUtil.getWLANMacAddress())
        return requestByFlow(LRequest.Builder()
            .url(url() + "/api/v1/pub/platform/cloudBox/status")
            .post(LRequestBody.create(data))
            .saveError(false)
            .build())
    }
}
