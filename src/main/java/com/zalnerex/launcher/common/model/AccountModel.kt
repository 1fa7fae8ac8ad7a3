/*
 * Declares the account operations. Activation, unbinding, login, logout, token refresh and phone
 * bind code requests return RxJava Observables, and the post-login check returns a Flow that may
 * emit null. Stored state is read and written synchronously: the latest account, name and password
 * per login type, login mode, encrypted activation code and the password tip counter.
 * getPasswordTipSwitch and unifiedDealLoginResult declare checked exceptions, JSONException and
 * ResponseException, which Java callers must catch.
 */
package com.zalnerex.launcher.common.model

import com.zalnerex.launcher.common.data.entity.Account
import com.zalnerex.launcher.common.data.entity.PwdChangeSwitch
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.launcher.common.http.ResponseException
import com.zalnerex.launcher.data.CheckDataEntity
import com.zalnerex.launcher.data.entity.LoginRequest
import com.zalnerex.launcher.data.entity.LoginResult

import io.reactivex.Observable

import kotlinx.coroutines.flow.Flow

import org.json.JSONException

/**
 * 账号功能，包括登录，登出等
 */
interface AccountModel {

    /**
     * 检查激活状态
     */
    fun checkActivationCodeStatus(code: String): Observable<Boolean>


    /**
     * 解绑账号信息
     */
    fun unBindAccountInfo(password: String, bindType: Int): Observable<Boolean>

    /**
     * 调用激活接口
     */
    fun activeDevice(code: String): Observable<Boolean>

    /**
     * 用户登录
     */
    fun userLogin(loginRequest: LoginRequest): Observable<Account>

    /**
     * 联网模式 - 登录后请求
     */
    fun requestAfterLogin(configVersion: Long): Flow<CheckDataEntity?>

    /**
     * 获得密码过期提示开关信息
     */
    @Throws(JSONException::class)
    fun getPasswordTipSwitch(): PwdChangeSwitch?

    /**
     *  用户登出
     */
    fun userLogout(
        keepAccount: Boolean = true,
        keepPassword: Boolean = true,
        toLoginView: Boolean = true
    ): Observable<LResponse>

    /**
     * 保存当前登录的用户信息
     */
    fun saveLatelyAccount(account: Account)

    /**
     * 获取当前最新的账号信息
     */
    fun getLatelyAccount(): Account?

    /**
     * 获取最近的账号或密码
     *
     * @param loginType 登录类型
     * @return 账号密码
     */
    fun getLatelyAccountName(loginType: Int): String

    /**
     * Password counterpart of getLatelyAccountName, taking the same loginType. Both return a
     * non-null String.
     */
    fun getLatelyPassword(loginType: Int): String

    /**
     * 统一处理登录结果
     */
    @Throws(ResponseException::class)
    fun unifiedDealLoginResult(
        loginResult: LoginResult
    ): Account

    /**
     * 刷新token
     */
    fun refreshToken(refreshToken: String): Observable<Account>

    /**
     * 加密激活码
     */
    fun getEncryptActivationCode(): String?

    fun updateActivationCode(code: String)

    /**
     * Takes the account password, like unBindAccountInfo, and emits a single String result
     * asynchronously.
     */
    fun getPhoneBindCode(password: String): Observable<String>

    /**
     * 获得登录模式
     */
    fun getLoginMode(): Int

    /**
     * 切换登录模式
     */
    fun switchLoginMode(loginMode: Int)

    /**
     * 设置密码提示语增强次数
     */
    fun increaseTipReplenishCount(): Int

}
