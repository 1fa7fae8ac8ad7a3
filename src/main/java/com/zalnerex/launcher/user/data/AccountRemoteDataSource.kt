/*
 * Builds the HTTP requests for the account server on top of BaseRemoteDataSource and returns the
 * results unparsed as LResponse. Paths under the current user take SessionData's user id when the
 * call runs, so they target whoever is signed in at that moment. Bodies are JSON, made either by
 * JsonUtil from a request object or by hand with JSONObject. Every POST goes through the shared
 * post helper.
 */
package com.zalnerex.launcher.user.data

import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.http.LRequest
import com.zalnerex.launcher.common.http.LRequestBody
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.db.BaseRemoteDataSource
import com.zalnerex.launcher.data.entity.AccountBindRequest
import com.zalnerex.launcher.data.entity.ActivationCodeReq
import com.zalnerex.launcher.data.entity.LoginRequest
import com.zalnerex.launcher.data.entity.WeChatBindRequest
import com.zalnerex.launcher.db.room.entities.UserInfo
import com.zaze.utils.JsonUtil
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import org.json.JSONObject

/**
 * The account server's calls.
 */
class AccountRemoteDataSource : BaseRemoteDataSource(), AccountDataSource.Remote {
    /**
     * Built on each call, so a change of user id is picked up; example: user 42 gives
     * /api/v1/users/42.
     */
    private fun user() = "/api/v1/users/${SessionData.getUserId()}"

    /**
     * Appends the path to url(), sends the string as the POST body, and returns the response as an
     * Rx stream.
     */
    private fun post(path: String, body: String): Observable<LResponse> =
        requestWithRestfulByRx(LRequest.Builder().url(url() + path).post(LRequestBody.create(body)).build())

    override fun userLogin(loginRequest: LoginRequest) =
        post("/api/v1/pub/platform/login", JsonUtil.objToJson(loginRequest))

    /**
     * Uses the userId argument rather than the session's id, so the token removed is the one for
     * the id passed in.
     */
    override fun userLogout(userId: Long) = deleteSync("/api/v1/users/$userId/token", null)

    override fun refreshToken(refreshToken: String) =
        post("/api/v1/pub/platform/token/refresh", JSONObject().put("refreshToken", refreshToken).toString())

    /**
     * Sends classId, configVersion, userType and the device id with the URL as string values, and
     * waits for the response before returning.
     */
    override fun requestAfterLogin(userInfo: UserInfo, classId: Long, configVersion: Long): LResponse =
        requestWithRestfulSync(LRequest.Builder().url(
            url() + "/api/v1/users/${userInfo.userId}/afterLogin",
            mapOf("classId" to "$classId", "configVersion" to "$configVersion", "userType" to "${userInfo.userType}",
                "deviceId" to BaseApplication.instance.deviceId_2)
        ).build())

    override fun getAccountLockInfo() = getSync(user() + "/lock", null)

    /**
     * Ties the lock to this device by putting deviceId_2 in the body.
     */
    override fun lockAccount() = post(user() + "/lock", JSONObject().put("deviceId", BaseApplication.instance.deviceId_2).toString())

    /**
     * The same /lock path is read with GET, set with POST and cleared with DELETE.
     */
    override fun unlockAccount() = deleteSync(user() + "/lock", null)

    override fun checkActivationCodeStatus(status: ActivationCodeReq.Status) =
        post("/api/v1/pub/devices/license/status", JsonUtil.objToJson(status))

    override fun activeDevice(verify: ActivationCodeReq.Verify) =
        post("/api/v1/pub/devices/license/verify", JsonUtil.objToJson(verify))

    /**
     * Built without post, so the request goes out with the builder's default method.
     */
    override fun reqPasswordTipSwitch(): LResponse =
        requestWithRestfulSync(LRequest.Builder().url(url() + user() + "/password/tip").build())

    override fun bindAccount(bindRequest: AccountBindRequest) = post(user() + "/bind", JsonUtil.objToJson(bindRequest))

    /**
     * Sends the password together with the bind type to remove, both in one JSON object.
     */
    override fun unBindAccountInfo(password: String, bindType: Int) =
        post(user() + "/unbind", JSONObject().put("password", password).put("bindType", bindType).toString())

    override fun getPhoneBindCode(password: String) =
        post(user() + "/phone/code", JSONObject().put("password", password).toString())

    override fun reqWeChatAppBindLogin(weChatBindRequest: WeChatBindRequest) =
        post("/api/v1/pub/platform/wechat/bind/login", JsonUtil.objToJson(weChatBindRequest))

    /**
     * A null imei is sent as an empty string, so the parameter is always present.
     */
    override fun reqRegisterUrl(deviceId: String, imei: String?): Flow<LResponse> =
        requestByFlow(LRequest.Builder().url(url() + "/api/v1/pub/platform/register/url",
            mapOf("deviceId" to deviceId, "imei" to (imei ?: ""))).build())
}
