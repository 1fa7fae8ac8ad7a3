/*
 * Builds the MDM server's requests for this device, all under one path made from deviceId_2. The
 * status report and the secret key call are posts that return an Observable. The code check is a
 * blocking request whose LResponse comes back on the calling thread.
 */
package com.zalnerex.launcher.mdm.data

import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.http.LRequest
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.launcher.data.db.BaseRemoteDataSource
import com.zalnerex.launcher.data.entity.DeviceStatus
import com.zaze.utils.JsonUtil
import io.reactivex.Observable
import org.json.JSONObject

/**
 * The MDM server's calls: device-control reports, dynamic ("brush") codes and the local secret key.
 */
class MdmRemoteDataSource : BaseRemoteDataSource() {
    /**
     * The path is rebuilt on every call, so it always uses the current value of deviceId_2.
     */
    private fun device() = "/api/v1/pub/mdm/devices/${BaseApplication.instance.deviceId_2}"

    /**
     * The report is turned into JSON by JsonUtil, then parsed into a JSONObject to be the post
     * body.
     */
    fun reportDeviceStatus(report: DeviceStatus.Report): Observable<LResponse> =
        postSync(device() + "/status", JSONObject(JsonUtil.objToJson(report)))

    /**
     * Blocks the calling thread. The code goes as a query parameter, and this URL is prefixed with
     * url() itself.
     */
    fun checkBrushCode(code: String): LResponse =
        requestWithRestfulSync(LRequest.Builder().url(url() + device() + "/brushCode", mapOf("code" to code)).build())

    /**
     * The given value is posted as is under "key".
     */
    fun getSecretKeyLocalSpecial(secretKeyEncrypt: String): Observable<LResponse> =
        postSync(device() + "/secretKey", JSONObject().put("key", secretKeyEncrypt))
}
