/*
 * Declares the system-level requests the launcher makes, with results delivered in three styles:
 * RxJava Observables, coroutine Flows and ZCallback callbacks. getSysAuthority is the one
 * synchronous exception. Callers must consume each method in the style it returns, because nothing
 * here converts between them.
 */
package com.zalnerex.launcher.common.model

import com.zalnerex.launcher.common.data.entity.CheckDeviceResponse
import com.zalnerex.launcher.common.data.entity.ShareConfig
import com.zalnerex.launcher.common.data.entity.SysAuthority
import com.zalnerex.launcher.common.data.entity.UserCenterConfig
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.provider.core.font.FontEntity
import com.zaze.utils.ZCallback

import io.reactivex.Observable

import kotlinx.coroutines.flow.Flow

interface SystemModel {
    @Deprecated("用户中条目配置改为请求 reqUserCenterConfig")
    fun reqUserNotice(schoolId: Long): Observable<Map.Entry<Long, String>>

    fun reqUserCenterConfig(userId: Long, schoolId: Long): Observable<UserCenterConfig>

    fun reqShareConfig(): Observable<List<ShareConfig>>
    fun reqFontConfig(): Observable<List<FontEntity>>

    // 判断是否支持扫码功能
    fun reqScanAbility(): Observable<Boolean>
    /**
     * Unlike its neighbours, this returns at once and may be null, so callers must handle the
     * absent case themselves.
     */
    fun getSysAuthority(): SysAuthority?
    fun reqPilotSwitch(function: Int): Flow<Boolean>

    /**
     * 提交后台注册设备的请求
     */
    fun registerDevice(callback: ZCallback<String>? = null)

    /**
     * 提交后台设备校验的请求
     */
    fun checkDevice(request: Map<String, Any>): Flow<CheckDeviceResponse>

    /**
     * 激活授权
     */
    fun activeLicense(allocationId: Long, callback: ZCallback<String?>?)

    /**
     * 检测调查
     */
    fun requestCheckSurvey(callback: ZCallback<String>)

    /**
     * 获取服务器时间
     */
    fun requestServerTimestamp(): Observable<LResponse>

    /**
     * Like requestServerTimestamp, this yields the raw LResponse wrapper rather than a typed
     * entity, so the caller reads the payload out of it.
     */
    fun deviceIdentify(authCode: String): Observable<LResponse>
}
