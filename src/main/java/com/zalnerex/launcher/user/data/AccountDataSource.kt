/*
 * Declares two contracts for account data: Local, for values kept on the device and read back at
 * the next login, and Remote, for calls to the account server. Most remote calls return an RxJava
 * Observable of LResponse. requestAfterLogin and reqPasswordTipSwitch return an LResponse
 * directly, and reqRegisterUrl returns a coroutine Flow, so each caller must wait for its result
 * in the matching way.
 */
package com.zalnerex.launcher.user.data

import com.zalnerex.launcher.common.data.entity.Account
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.launcher.data.entity.AccountBindRequest
import com.zalnerex.launcher.data.entity.ActivationCodeReq
import com.zalnerex.launcher.data.entity.LoginRequest
import com.zalnerex.launcher.data.entity.WeChatBindRequest
import com.zalnerex.launcher.db.room.entities.UserInfo
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow

/**
 * Where the account's data comes from: what the device keeps, and the account server.
 */
interface AccountDataSource {
    /**
     * Login name and password are kept per login type, so each type reads its own pair; the
     * nullable getters allow for nothing saved yet.
     */
    interface Local {
        fun saveLatelyAccountName(loginType: Int, accountName: String)
        fun getLatelyAccountName(loginType: Int): String?
        fun saveLatelyPassword(loginType: Int, password: String)
        fun getLatelyPassword(loginType: Int): String?
        fun saveLatelyAccount(accountJson: String)
        fun getLatelyAccount(): Account?
        fun getLoginMode(): Int
        fun switchLoginMode(loginMode: Int)
        fun getTipReplenishCount(accountName: String): Int
        /**
         * AccountLocalDataSource returns the count after adding one, so a caller can compare it
         * with a limit without reading again.
         */
        fun increaseTipReplenishCount(accountName: String): Int
    }

    interface Remote {
        fun userLogin(loginRequest: LoginRequest): Observable<LResponse>
        fun userLogout(userId: Long): Observable<LResponse>
        fun refreshToken(refreshToken: String): Observable<LResponse>
        /**
         * Returns the response itself rather than a stream, so the caller has the result only when
         * the call returns.
         */
        fun requestAfterLogin(userInfo: UserInfo, classId: Long, configVersion: Long): LResponse
        fun getAccountLockInfo(): Observable<LResponse>
        fun lockAccount(): Observable<LResponse>
        fun unlockAccount(): Observable<LResponse>
        fun checkActivationCodeStatus(status: ActivationCodeReq.Status): Observable<LResponse>
        fun activeDevice(verify: ActivationCodeReq.Verify): Observable<LResponse>
        fun reqPasswordTipSwitch(): LResponse
        fun bindAccount(bindRequest: AccountBindRequest): Observable<LResponse>
        fun unBindAccountInfo(password: String, bindType: Int): Observable<LResponse>
        fun getPhoneBindCode(password: String): Observable<LResponse>
        fun reqWeChatAppBindLogin(weChatBindRequest: WeChatBindRequest): Observable<LResponse>
        fun reqRegisterUrl(deviceId: String, imei: String?): Flow<LResponse>
    }
}
