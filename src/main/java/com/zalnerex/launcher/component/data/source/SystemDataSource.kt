/*
 * Declares the contracts for system-level data, with a remote interface for server requests and a
 * local one. Remote methods report results in three styles: most return an RxJava Observable of
 * LResponse, two return a Kotlin Flow, and three return nothing and hand a String to an optional
 * ZCallback. Callers must therefore subscribe, collect or pass a callback, depending on the
 * method.
 */
package com.zalnerex.launcher.component.data.source

import com.zalnerex.launcher.common.data.entity.CheckDeviceResponse
import com.zalnerex.launcher.common.http.LResponse
import com.zaze.utils.ZCallback

import io.reactivex.Observable

import kotlinx.coroutines.flow.Flow

/**
 * Groups the Remote and Local contracts as nested interfaces and declares no members of its own,
 * so implementations target Remote or Local directly.
 */
interface SystemDataSource {

    /**
     * The callback-based methods take a nullable ZCallback, so the type lets a caller pass null
     * when it does not need the result.
     */
    interface Remote {

        /**
         * 获取平台服务端时间戳
         */
        fun requestServerTimestamp(): Observable<LResponse>

        /**
         * 用户中心
         */
        fun reqUserCenterConfig(userId: Long, schoolId: Long): Observable<LResponse>

        /**
         * 广播
         */
        fun reqUserNotice(schoolId: Long): Observable<LResponse>

        /**
         * 分享
         */
        fun reqShareConfig(userId: Long): Observable<LResponse>

        /**
         * 字体配置
         */
        fun reqFontConfig(): Observable<LResponse>

        /**
         * 激活授权
         */
        fun activeLicense(allocationId: Long, callback: ZCallback<String>?)

        /**
         * 注册设备，并获取设备id字段
         */
        fun registerDevice(callback: ZCallback<String>?)

        /**
         *  设备标识
         */
        fun deviceIdentify(authCode: String): Observable<LResponse>

        /**
         * 实名认证
         * @param request
         */
        fun checkDevice(request: Map<String, Any>): Flow<CheckDeviceResponse>

        /**
         * 老师快捷入口
         */
        fun reqPilotSwitch(function: Int): Flow<LResponse>

        /**
         * 查询扫一扫配置信息
         */
        fun reqScanAbility(): Observable<LResponse>

        /**
         * 查询是否需要填写问卷
         */
        fun requestCheckSurvey(callback: ZCallback<String>?)

    }

    /**
     * Declares no members, so implementing it requires nothing.
     */
    interface Local {

    }
}
