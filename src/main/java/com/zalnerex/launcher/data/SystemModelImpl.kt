/*
 * Wraps a remote system data source to supply launcher system settings, mostly by turning raw
 * responses into typed values or errors and caching some results in shared preferences. Login
 * authority lives in companion fields seeded from cached preferences when the class loads.
 * checkDevice replaces those fields and the cached values, and getSysAuthority reads them, so its
 * result follows the latest check that asked for additional authorization. Several request methods
 * throw ResponseException inside map on a failed response, which reaches subscribers as a stream
 * error. reqPilotSwitch caches each switch value under its function number and falls back to that
 * cache when the request fails.
 */
package com.zalnerex.launcher.data

import android.text.TextUtils
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.zalnerex.launcher.common.config.ClientConfig
import com.zalnerex.launcher.common.data.entity.CheckDeviceResponse
import com.zalnerex.launcher.common.data.entity.EntryImpl
import com.zalnerex.launcher.common.data.entity.ShareConfig
import com.zalnerex.launcher.common.data.entity.SysAuthority
import com.zalnerex.launcher.common.data.entity.UserCenterConfig
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.launcher.common.http.ResponseException
import com.zalnerex.launcher.common.model.SystemModel
import com.zalnerex.launcher.component.data.source.SystemDataSource
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.entity.LoginRequest
import com.zalnerex.launcher.data.source.SystemRemoteDataSource
import com.zalnerex.launcher.data.util.LauncherSPUtil
import com.zalnerex.launcher.data.util.SettingsHelper
import com.zalnerex.launcher.data.util.SharePreferencesUtil
import com.zalnerex.launcher.data.util.ext.parseJsonToList
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.ext.boolean
import com.zalnerex.provider.core.font.FontEntity
import com.zaze.utils.JsonUtil
import com.zaze.utils.ZCallback
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.json.JSONObject

class SystemModelImpl : SystemModel {

    /**
     * Instance preference handle used only by reqPilotSwitch; the companion and checkDevice go
     * through the static SharePreferencesUtil calls instead.
     */
    internal val sharePreferencesUtil = SharePreferencesUtil.getSharedPrefUtil()
    private val remoteDataSource: SystemDataSource.Remote = SystemRemoteDataSource()

    companion object {
        private const val UserLoginTypesKey = "loginTypes"
        private const val UserRegisterEnableKey =
            "canRegister"

        // Companion vars are shared by every instance and replaced wholesale by checkDevice. The
        // starting value comes from the cached login types, so a cached "1,3" gives loginTypes {1,
        // 3} before any check has run.
        internal var sysAuthority = SysAuthority(
            loginTypes = SharePreferencesUtil.get(UserLoginTypesKey, "").toIntSetOrEmptySet()
        )
        // With no cached register flag, registration defaults to allowed.
        internal var tocSysAuthority = SysAuthority(
            canModifyPassword = false,
            canRegister = SharePreferencesUtil.get(UserRegisterEnableKey, true),
            loginTypes = SharePreferencesUtil.get(UserLoginTypesKey, "").toIntSetOrEmptySet()
        )

        // Built once on first access and never reassigned, so checkDevice has no effect on the
        // authority a TV build gets.
        private val sysAuthorityForTv: SysAuthority by lazy {
            SysAuthority(false, false, false, false, false, false, false, true, false, false)
        }

        // Null input gives an empty set. Empty segments are dropped, so "" gives an empty set and
        // "1,,2" gives {1, 2}. A non-numeric segment makes toInt throw NumberFormatException.
        private fun String?.toIntSetOrEmptySet(): Set<Int> {
            return this?.split(",")?.filter {
                it.isNotEmpty()
            }?.map {
                it.toInt()
            }?.toSet() ?: setOf()
        }
    }

    /**
     * Cases are checked in order, so a build that is both TV and 2C gets the TV authority.
     */
    override fun getSysAuthority(): SysAuthority = when {
        ClientConfig.isTV() -> sysAuthorityForTv
        ClientConfig.is2C() -> tocSysAuthority
        else -> sysAuthority
    }

    /**
     * The response is passed through unchanged; updating the system time from its dateTime field
     * is only a side effect.
     */
    override fun requestServerTimestamp(): Observable<LResponse> {
        return remoteDataSource.requestServerTimestamp().map {
            if (it.isSuccessful && !TextUtils.isEmpty(it.responseBody)) {
                try {
                    val body = JsonParser().parse(it.responseBody).asJsonObject
                    SettingsHelper.updateSystemTime(body["dateTime"].asString)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return@map it
        }
    }

    override fun checkDevice(request: Map<String, Any>): Flow<CheckDeviceResponse> {
        return remoteDataSource.checkDevice(request).onEach {
            // The value must equal the String "true"; the cache and authority fields are touched
            // only on those requests.
            if (request["additionalAuthorization"] == "true") {
                // A null response yields an empty set, which is stored as "" and read back by
                // toIntSetOrEmptySet as no login types.
                val loginTypes = it?.additionalLogonAuthorizations ?: setOf()
                SharePreferencesUtil.put(
                    UserLoginTypesKey,
                    loginTypes.joinToString(",")
                )

                if (ClientConfig.is2C()) {
                    // Registration is allowed only when TianYi login is absent from the returned
                    // login types. The cached flag and tocSysAuthority are updated together so they stay
                    // in step.
                    val canRegister = LoginRequest.LoginType.TIAN_YI !in loginTypes
                    SharePreferencesUtil.put(
                        UserRegisterEnableKey,
                        canRegister
                    )
                    tocSysAuthority = SysAuthority(
                        canModifyPassword = false,
                        canRegister = canRegister,
                        loginTypes = loginTypes.toSet()
                    )
                } else {
                    // Outside 2C, only loginTypes is set and every other field keeps its
                    // SysAuthority default.
                    sysAuthority = SysAuthority(
                        loginTypes = loginTypes.toSet()
                    )
                }
            }
        }
    }

    override fun registerDevice(callback: ZCallback<String>?) {
        // The flag is set only in onSuccess, so a failed registration is attempted again on the
        // next call. The caller hears the outcome, a device already registered as a success.
        if (LauncherSPUtil.isRegister()) {
            callback?.onSuccess(null)
            return
        }
        remoteDataSource.registerDevice(object : ZCallback<String>() {
            override fun onSuccess(data: String?) {
                LauncherSPUtil.setRegister(true)
                callback?.onSuccess(data)
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                callback?.onError(errorCode, errorMsg)
            }
        })
    }

    override fun requestCheckSurvey(callback: ZCallback<String>) {
        remoteDataSource.requestCheckSurvey(callback)
    }

    override fun reqScanAbility(): Observable<Boolean> {
        return remoteDataSource.reqScanAbility().map {
            // isSuccessful is not checked here. toBoolean is true only for "true" in any letter
            // case, so an empty, null or failed body maps to false.
            it.responseBody.toBoolean()
        }
    }

    override fun activeLicense(allocationId: Long, callback: ZCallback<String?>?) {
        // The cast changes only the generic type; the same callback object, possibly null, is
        // handed on.
        @Suppress("UNCHECKED_CAST")
        remoteDataSource.activeLicense(allocationId, callback as ZCallback<String>?)
    }

    override fun deviceIdentify(authCode: String): Observable<LResponse> {
        return remoteDataSource.deviceIdentify(authCode)
    }

    override fun reqFontConfig(): Observable<List<FontEntity>> {
        return remoteDataSource.reqFontConfig()
            .map {
                if (!it.isSuccessful) throw ResponseException(it)
                // A null parse result is treated as a failure too, raising the same exception with
                // the response.
                return@map JsonUtil.parseJsonToList<FontEntity>(
                    it.responseBody,
                    object : TypeToken<List<FontEntity>>() {}.type
                ) ?: throw ResponseException(it)
            }
    }

    override fun reqUserNotice(schoolId: Long): Observable<Map.Entry<Long, String>> {
        return remoteDataSource.reqUserNotice(schoolId)
            .map<Map.Entry<Long, String>> {
                if (!it.isSuccessful) throw ResponseException(it)
                val responseBody = it.responseBody
                // JSONObject, getLong and getString throw JSONException on a malformed body or a
                // missing key, which also ends the stream with an error.
                val json = JSONObject(responseBody)
                return@map EntryImpl(json.getLong("noteId"), json.getString("content"))
            }
    }

    override fun reqUserCenterConfig(
        userId: Long,
        schoolId: Long
    ): Observable<UserCenterConfig> {
        return remoteDataSource.reqUserCenterConfig(userId, schoolId)
            .map {
                if (!it.isSuccessful) throw ResponseException(it)
                JsonUtil.parseJson(it.responseBody, UserCenterConfig::class.java)
            }
    }

    override fun reqShareConfig(): Observable<List<ShareConfig>> {
        return remoteDataSource.reqShareConfig(SessionData.getUserId())
            .map {
                // This check uses isError, so only a response that reports an error is rejected
                // here.
                if (it.isError) throw ResponseException(it)
                it.responseBody.parseJsonToList(ShareConfig::class.java)
            }
    }

    override fun reqPilotSwitch(function: Int): Flow<Boolean> {
        // The cache key is the function number as text, so function 5 is stored under "5".
        val key = function.toString()
        return remoteDataSource.reqPilotSwitch(function)
            .flowOn(ThreadPlugins.ioDispatcher)
            .map {
                val value = it.boolean(false)
                // Every successful result overwrites the cache, so a later failure serves the most
                // recent value.
                sharePreferencesUtil[key] = value
                return@map value
            }
            .catch { cause ->
                // Fall back to the cached switch value when the request fails
                if (sharePreferencesUtil.contains(key)) {
                    // catch also covers exceptions thrown in map. With no cached value, the
                    // original error is rethrown.
                    emit(sharePreferencesUtil.get(key, false))
                } else {
                    throw cause
                }
            }
    }
}
