/*
 * Coordinates account login, logout, token refresh and related account requests by pairing a local
 * store for remembered credentials with a remote source, and turns raw LResponse results into
 * Account objects or thrown ResponseException errors. Every login path (password request, WeChat
 * scene or QR code, and WeChat bind login) ends in unifiedDealLoginResult, which clears user
 * cache, persists the account, secret key, name and password, and triggers post-login setup.
 * Logout runs its teardown in doFinally, so it happens whether the server call succeeds or fails.
 * The companion pwdChangeSwitch is written by each successful login and read by
 * getPasswordTipSwitch, so it is shared across all instances.
 */
package com.zalnerex.launcher.user.data

import android.content.Intent
import android.util.Log
import com.xh.xhcore.common.http.BaseMicroServer
import com.xh.xhcore.common.util.XhSecretKeyUtils
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.config.ClientConfig
import com.zalnerex.launcher.common.constants.error.ErrorCode
import com.zalnerex.launcher.common.data.entity.Account
import com.zalnerex.launcher.common.data.entity.ClassEntity
import com.zalnerex.launcher.common.data.entity.PwdChangeSwitch
import com.zalnerex.launcher.common.download.DownloadManager
import com.zalnerex.launcher.common.event.LogoutEvent
import com.zalnerex.launcher.common.event.PrepareLogoutEvent
import com.zalnerex.launcher.common.http.LResponse
import com.zalnerex.launcher.common.http.ResponseException
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.common.poll.PollInterfaceManager
import com.zalnerex.launcher.common.util.TraceHelper
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.component.widget.verify.ActivationCodeUtil
import com.zalnerex.launcher.data.CheckDataEntity
import com.zalnerex.launcher.data.cache.CacheManager
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.cache.UrlCache
import com.zalnerex.launcher.data.entity.AccountBindRequest
import com.zalnerex.launcher.data.entity.ActivationCodeReq
import com.zalnerex.launcher.data.entity.ChangePasswordCode
import com.zalnerex.launcher.data.entity.LoginRequest
import com.zalnerex.launcher.data.entity.LoginRequest.LoginType
import com.zalnerex.launcher.data.entity.LoginResult
import com.zalnerex.launcher.data.entity.WeChatBindRequest
import com.zalnerex.launcher.data.entity.WeChatLoginException
import com.zalnerex.launcher.data.util.EncryptUtils
import com.zalnerex.launcher.data.util.ProviderUtil
import com.zalnerex.launcher.data.util.SettingsHelper
import com.zalnerex.launcher.data.util.ZOptional
import com.zalnerex.launcher.data.util.bury.BuryDetail
import com.zalnerex.launcher.data.util.ext.parseJsonToList
import com.zalnerex.launcher.data.util.plugins.TaskPlugins
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.db.room.entities.UserInfo
import com.zalnerex.launcher.router.ZRouter
import com.zalnerex.launcher.user.LoginUtil
import com.zalnerex.launcher.user.utils.UserConfiguration
import com.zalnerex.service.control.core.SceneInfoControler
import com.zalnerex.system.mdm.ZTYLoginStatus
import com.zaze.utils.JsonUtil
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each instance builds its own local and remote data source, and helper calls create fresh
 * UserRepository, ClassRepository and SignatureRepository objects as needed, so no per-instance
 * state exists beyond those two sources.
 */
class AccountRepository {
    /**
     * 使用本地数据源
     */
    private val localDataSource: AccountDataSource.Local = AccountLocalDataSource()

    /**
     * 使用远程数据源
     */
    private val remoteDataSource: AccountDataSource.Remote = AccountRemoteDataSource()

    /**
     * 保存最近一次输入的账号
     */
    fun saveLatelyAccountName(loginType: Int, accountName: String) =
        localDataSource.saveLatelyAccountName(loginType, accountName)

    /**
     * 获取最近一次输入的账号
     */
    fun getLatelyAccountName(loginType: Int): String? {
        return localDataSource.getLatelyAccountName(loginType)
    }

    /**
     * 保存最近一次输入的密码
     */
    fun saveLatelyPassword(loginType: Int, password: String) =
        localDataSource.saveLatelyPassword(loginType, password)

    /**
     * 获取最近一次输入的密码
     */
    fun getLatelyPassword(loginType: Int): String? {
        return localDataSource.getLatelyPassword(loginType)
    }

    /**
     * 保存最近一次账户信息
     */
    fun saveLatelyAccount(account: Account) =
        localDataSource.saveLatelyAccount(JsonUtil.objToJson(account))

    /**
     * 获取最近一次账户信息
     */
    fun getLatelyAccount(): Account? {
        return localDataSource.getLatelyAccount()
    }

    /**
     * 当前登录方式
     */
    fun getLoginMode(): Int {
        return localDataSource.getLoginMode()
    }

    /**
     * 切换到登录模式
     */
    fun switchLoginMode(loginMode: Int) {
        localDataSource.switchLoginMode(loginMode)
    }

    ///////////////////////////////////////////////////////////////////////////
    // 登录
    ///////////////////////////////////////////////////////////////////////////

    fun userLogin(loginRequest: LoginRequest): Observable<Account> {
        // login() already throws on a failed response upstream, so dealLoginResult only sees
        // successful responses. observeOn moves the parsing and all the persistence it does onto
        // the IO scheduler.
        return login(loginRequest)
            .observeOn(ThreadPlugins.ioScheduler())
            .map { response: LResponse ->
                dealLoginResult(loginRequest, response)
            }
    }

    /**
     * 小程序登录
     */
    fun weChatLogin(sceneId: String): Observable<ZOptional<Account>> {
        val loginRequest = LoginRequest.weChatLogin(sceneId)
        return login(loginRequest)
            .observeOn(ThreadPlugins.ioScheduler())
            .map {
                // A 202 code yields an empty optional and skips dealLoginResult, so nothing is
                // cleared or saved for that response. Any other code that passed login() is parsed
                // into an account and persisted.
                if (loginRequest.loginType == LoginType.WE_CHAT && it.code == 202) {
                    // 继续请求拿数据
                    ZOptional.empty()
                } else {
                    ZOptional.of(dealLoginResult(loginRequest, it))
                }
            }
    }

    /**
     * 扫码学号登录
     */
    fun weChatQrLogin(authCode: String): Observable<ZOptional<Account>> {
        // The auth code goes through the same LoginRequest.weChatLogin factory that weChatLogin
        // uses for a scene id, so both requests are built the same way.
        val loginRequest = LoginRequest.weChatLogin(authCode)
        return login(loginRequest)
            .observeOn(ThreadPlugins.ioScheduler())
            .map {
                // Same branching as weChatLogin: code 202 gives ZOptional.empty(), and anything
                // else goes through the full login handling.
                if (loginRequest.loginType == LoginType.WE_CHAT && it.code == 202) {
                    // 继续请求拿数据
                    ZOptional.empty()
                } else {
                    ZOptional.of(dealLoginResult(loginRequest, it))
                }
            }
    }

    /**
     * Forwards the name, password and type taken from the original request, so what gets
     * remembered locally is what the user submitted, not what the server returned.
     */
    @Throws(Exception::class)
    private fun dealLoginResult(loginRequest: LoginRequest, response: LResponse): Account {
        return unifiedDealLoginResult(
            loginRequest.accountName,
            loginRequest.password,
            loginRequest.loginType,
            response
        )
    }

    private fun login(loginRequest: LoginRequest): Observable<LResponse> {
        // Mutates the caller's request: the encrypted activation code is attached before sending,
        // and it is an empty string when encryption yields null.
        loginRequest.activationCode = getEncryptActivationCode()
        return remoteDataSource.userLogin(loginRequest).map {
            if (it.isSuccessful) {
                return@map it
            } else {
                // On any unsuccessful response, the body is recorded for failure reporting and the
                // status code is handed to UrlCache.nextHttpUrl before the error is thrown.
                // Subscribers therefore see a ResponseException and never a failed LResponse.
                BuryDetail.loginOnlineFailReason(it.responseBody)
                UrlCache.nextHttpUrl(it.code)
                throw ResponseException(it)
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 退出登录
    ///////////////////////////////////////////////////////////////////////////

    @Suppress("MemberVisibilityCanBePrivate", "UnusedPrivateMember")
    fun userLogout(
        keepAccount: Boolean = true,
        keepPassword: Boolean = true,
        toLoginView: Boolean = true
    ): Observable<LResponse> {
        // The trace section opens when userLogout is called, not when it is subscribed, and it is
        // closed at the end of doFinally. With the defaults, the remembered account name and
        // password survive logout. Passing false for keepAccount or keepPassword blanks them for
        // the account login type, and clearing the password also turns remember-password off.
        TraceHelper.beginSection("userLogout")
        // doFinally runs on completion, error or disposal, so the local teardown below happens
        // even when the server logout fails. PrepareLogoutEvent is posted at subscription, before
        // the request goes out.
        return remoteDataSource.userLogout(SessionData.getUserId())
            .observeOn(ThreadPlugins.ioScheduler())
            .doOnSubscribe { EventBus.getDefault().post(PrepareLogoutEvent()) }
            .doFinally {
                // 删除缓存的密钥文件
                XhSecretKeyUtils.deleteSecretFile()
                // 停止协助
                ModelFactory.assistModel.quitAssist()
                // 清除已显示的消息
                ModelFactory.messageModel.clearShownMessage()
                // 停止监看
                ModelFactory.controlModel.quitControl()
                // Recent tasks are wiped only when all three checks hold: student account, student
                // launcher and a 2B client config.
                if (SessionData.isStudent() && SessionData.isStudentLauncher() && ClientConfig.is2B()) {
                    // 清除最近任务
                    ModelFactory.mdmModel.wipeRecentTasks()
                }
                // 不保留账号
                if (!keepAccount) {
                    // 重置最近登录的帐号
                    saveLatelyAccountName(LoginType.ACCOUNT, "")
                }
                // 不保留密码
                if (!keepPassword) {
                    // 重置最近登录的密码
                    saveLatelyPassword(LoginType.ACCOUNT, "")
                    // 记住密码设置为false
                    UserRepository().updateRememberPasswordStatus(false)
                }
                // 清理微服务缓存
                BaseMicroServer.getInstance().clearMicroServerMemoryCache()
                TaskPlugins.clearAllTask()
                // 数据关闭
                ProviderUtil.exit()
                // 下载管理关闭
                DownloadManager.stopAllAndClose()
                // 回到登录页
                if (toLoginView) {
                    // FLAG_ACTIVITY_CLEAR_TASK clears the existing task so the login page starts
                    // without the previous screens behind it. Navigation uses the application
                    // instance as its context.
                    ZRouter.build("/user/login")
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .navigate(BaseApplication.getInstance())
                }
                // LogoutEvent is posted after all local teardown and after navigation to the login
                // page has been requested, so listeners see the session already cleared.
                EventBus.getDefault().post(LogoutEvent())
                ZTYLoginStatus.updateZTYLoginStatus(false)
                TraceHelper.endSection("userLogout")
            }
    }

    ///////////////////////////////////////////////////////////////////////////
    // refresh token
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 刷新 token
     */
    fun refreshToken(refreshToken: String): Observable<Account> {
        // A server failure throws ResponseException and a graduated student throws a plain
        // Exception. In both cases nothing is written to the session or to local storage.
        return remoteDataSource.refreshToken(refreshToken)
            .map {
                if (!it.isSuccessful) {
                    throw ResponseException(it)
                }
                val account = JsonUtil.parseJson(it.responseBody, Account::class.java)
                if (account.isStudentGraduated) {
                    throw Exception("学生已毕业")
                }
                // schoolId is compared before refreshAccountInfo overwrites the session account,
                // so the flag reflects the old value against the new one. The flag is passed to
                // CacheManager.clearUserCache at the end.
                val sessionAccount = SessionData.reloadAccountInfo()
                val isStudentSchoolIdChanged = sessionAccount.schoolId != account.schoolId
                sessionAccount.refreshAccountInfo(account)
                // 到期前两天内
                val refreshTipTime = sessionAccount.expiresIn - 172800000L
                val expireTime = sessionAccount.refreshExpiresIn
                val now = System.currentTimeMillis()
                // refreshTipTime is two days (172,800,000 ms) before expiresIn. Example: an
                // expiresIn of 1,000,000,000,000 gives 999,827,200,000. If now is at or after that
                // and still before refreshExpiresIn, tokenRefreshCount becomes
                // MAX_TOKEN_REFRESH_COUNT; otherwise it is not touched here.
                if (refreshTipTime <= now && now < expireTime) {
                    sessionAccount.tokenRefreshCount = Account.MAX_TOKEN_REFRESH_COUNT
                }
                // The secret file is rewritten only when both uv and randomStr are present;
                // otherwise it is not touched here.
                if (sessionAccount.uv != null && sessionAccount.randomStr != null) {
                    XhSecretKeyUtils.writeSecretToFile(sessionAccount.uv, sessionAccount.randomStr)
                }
                // The refreshed session account, not the parsed response, is what gets saved,
                // passed to afterLogin and emitted.
                saveLatelyAccount(sessionAccount)
                LoginUtil.afterLogin(sessionAccount)
                UrlCache.checkLauncherUrlChange()
                PollInterfaceManager.resetErrorInfos()
                PollInterfaceManager.setTokenValidStatus(true)

                // Device time is updated only when the response carries a timestampDTO.
                sessionAccount.timestampDTO?.let { timestampDTO ->
                    SettingsHelper.updateSystemTime(timestampDTO.dateTime)
                }
                CacheManager.clearUserCache(isStudentSchoolIdChanged)
                sessionAccount
            }
    }

    ///////////////////////////////////////////////////////////////////////////
    // requestAfterLogin
    ///////////////////////////////////////////////////////////////////////////

    fun requestAfterLogin(configVersion: Long): Flow<CheckDataEntity> {
        // The log line is written at call time, but the flow below is cold: admin classes and the
        // account are read, and the request is sent, only when it is collected.
        MyLog.i("[Lc]::Http", "登录成功后请求数据")
        val flow = flow {
            // The first admin class is used; with no admin classes the request is sent with
            // classId 0.
            val classIds = ClassRepository().getAdminClasses()
            val classId = if (classIds.isNotEmpty()) {
                classIds[0].classId
            } else {
                0L
            }
            val userInfo = UserInfo.obtain(SessionData.getAccount())
            emit(remoteDataSource.requestAfterLogin(userInfo, classId, configVersion))
        }.flowOn(ThreadPlugins.requestDispatcher)
        // flowOn applies only upstream, so the network call above stays on requestDispatcher while
        // this check and the JSON parse run on ioDispatcher. An unsuccessful response surfaces as
        // a ResponseException in the flow.
        return flow.map {
            if (!it.isSuccessful) {
                throw ResponseException(it)
            }
            JsonUtil.parseJson(it.responseBody, CheckDataEntity::class.java)
        }.flowOn(ThreadPlugins.ioDispatcher)
    }

    ///////////////////////////////////////////////////////////////////////////
    // accountLockInfo
    ///////////////////////////////////////////////////////////////////////////

    fun getAccountLockedDevice(): Observable<String> {
        return remoteDataSource.getAccountLockInfo().map {
            if (!it.isSuccessful) {
                throw ResponseException(it)
            }
            // A failed response throws, but a successful one with a malformed body or no deviceId
            // emits an empty string rather than an error.
            try {
                val jsonObject = JSONObject(it.responseBody)
                jsonObject.optString("deviceId", "")
            } catch (e: Exception) {
                ""
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // changeAccountLockStatus
    ///////////////////////////////////////////////////////////////////////////

    fun changeAccountLockStatus(lock: Boolean): Observable<Boolean> {
        // Success always maps to true. A failed lock or unlock throws ResponseException, so false
        // is never emitted.
        return if (lock) {
            remoteDataSource.lockAccount()
        } else {
            remoteDataSource.unlockAccount()
        }.map {
            if (!it.isSuccessful) {
                throw ResponseException(it)
            }
            true
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // AccountInfoReplenish
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 增加账号资料补全次数
     */
    fun increaseTipReplenishCount(): Int {
        // Returns -1 when no account name is saved for account login.
        val latelyAccountName = localDataSource.getLatelyAccountName(LoginType.ACCOUNT) ?: return -1
        return localDataSource.increaseTipReplenishCount(latelyAccountName)
    }

    fun tipReplenishTipLimit(): Boolean {
        // Returns true only when a remembered account and an account-login name both exist, the
        // account is not yet complete, and fewer than three tips have been counted for that name.
        // For example, a count of 2 gives true and a count of 3 gives false.
        val latelyAccount = localDataSource.getLatelyAccount() ?: return false
        val latelyAccountName = localDataSource.getLatelyAccountName(LoginType.ACCOUNT) ?: return false
        return !latelyAccount.checkCompleted() &&
            localDataSource.getTipReplenishCount(latelyAccountName) < 3
    }

    ///////////////////////////////////////////////////////////////////////////
    // activationCode
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 获取用户的激活码
     */
    fun getEncryptActivationCode(): String {
        // A null result from EncryptUtils.encrypt becomes an empty string, so callers always get a
        // non-null value to put on requests.
        return EncryptUtils.encrypt(ActivationCodeUtil.getActivationCode())
            ?: ""
    }

    /**
     * 更新激活码
     */
    fun updateActivationCode(code: String) {
        ActivationCodeUtil.updateActivationCode(code)
    }

    /**
     * 检查激活码有效性
     */
    fun checkActivationCodeStatus(code: String): Observable<Boolean> {
        return remoteDataSource.checkActivationCodeStatus(ActivationCodeReq.Status(code))
            .map {
                // Unlike most methods here, an error response maps to false instead of throwing. A
                // successful body without an activated field also gives false, while a body that
                // is not a JSON object makes the JSONObject constructor throw into the stream.
                if (it.isError) {
                    return@map false
                }
                val json = JSONObject(it.responseBody)
                return@map json.optBoolean("activated", false)
            }
    }

    /**
     * 激活设备
     */
    fun activeDevice(code: String): Observable<Boolean> {
        return remoteDataSource.activeDevice(ActivationCodeReq.Verify(code))
            .map {
                // Any response not flagged isError counts as activated; the body is not read.
                if (it.isError) {
                    return@map false
                }
                return@map true
            }
    }

    ///////////////////////////////////////////////////////////////////////////
    // change password
    ///////////////////////////////////////////////////////////////////////////

    fun getPasswordTipSwitch(): PwdChangeSwitch {
        // The companion switch is shared and mutable: whatever the last login stored is returned
        // as is when ignore() holds.
        val pwdChangeSwitch = AccountRepository.pwdChangeSwitch
        if (pwdChangeSwitch.ignore()) {
            return pwdChangeSwitch
        }
        if (!SessionData.firstTipModifyPassword()) {
            // 不是第一次提示,直接放行
            return PwdChangeSwitch()
        }
        // The server is asked only on the first tip, synchronously on the caller's thread. A
        // missing forcePwdChangeSwitch reads as 0, and a failed request returns the shared switch
        // unchanged.
        val pwdChangeSwitchResponse = remoteDataSource.reqPasswordTipSwitch()
        if (pwdChangeSwitchResponse.isSuccessful) {
            val pwdSwitch = JSONObject(pwdChangeSwitchResponse.responseBody)
                .optInt("forcePwdChangeSwitch")
            // This writes into the companion object, so later calls see the server value until the
            // next login replaces it.
            pwdChangeSwitch.forcePwdChangeSwitch = pwdSwitch
        }
        return pwdChangeSwitch
    }

    ////////////////账号绑定//////////////////////////

    /**
     * 绑定账号信息
     */
    fun bindAccountInfo(weChatBind: AccountBindRequest): Observable<Account> {
        return remoteDataSource.bindAccount(weChatBind)
            .map {
                if (!it.isSuccessful) {
                    throw ResponseException(it)
                }
                // A body that parses to null is thrown as a ResponseException carrying the
                // response unchanged.
                val account =
                    JsonUtil.parseJson(it.responseBody, Account::class.java)
                        ?: throw ResponseException(it)
                val latelyAccount = getLatelyAccount()
                // When bindType is 1 and an account is remembered, its WeChat verified flag, head
                // image and nickname are copied from the response and saved. The emitted account
                // is the parsed response, not the updated remembered one.
                if (latelyAccount != null && weChatBind.bindType == 1) {
                    latelyAccount.isWeChatVerified = true
                    latelyAccount.weChatHeadImgUrl = account.weChatHeadImgUrl
                    latelyAccount.weChatNickname = account.weChatNickname
                    saveLatelyAccount(latelyAccount)
                }
                account
            }
    }

    /**
     * 解除账号绑定
     */
    fun unBindAccountInfo(password: String, bindType: Int): Observable<Boolean> {
        return remoteDataSource.unBindAccountInfo(password, bindType)
            .map {
                if (!it.isSuccessful) {
                    throw ResponseException(it)
                }
                // Always true at this point, since failures have already thrown.
                it.isSuccessful
            }
    }

    /**
     * 获取重新绑定验证码
     */
    fun getPhoneBindCode(password: String): Observable<String> {
        return remoteDataSource.getPhoneBindCode(password)
            .map {
                if (!it.isSuccessful) {
                    throw ResponseException(it)
                }
                val code =
                    JsonUtil.parseJson(it.responseBody, ChangePasswordCode::class.java)
                // A body that parses to null is marked ERROR_DEAL_DATA before being thrown, so
                // subscribers can tell it apart from a server-side failure.
                if (code == null) {
                    it.setError(ErrorCode.ERROR_DEAL_DATA)
                    throw ResponseException(it)
                }
                code.code
            }
    }

    // 微信小程序登录授权返回code登录
    fun reqWeChatAppBindLogin(weChatBindRequest: WeChatBindRequest): Observable<Account> {
        // Like login(), this attaches the encrypted activation code to the caller's request.
        // Unlike login(), failures here are neither recorded for failure reporting nor passed to
        // UrlCache.
        weChatBindRequest.activationCode = getEncryptActivationCode()
        return remoteDataSource.reqWeChatAppBindLogin(weChatBindRequest)
            .map {
                if (!it.isSuccessful) {
                    throw ResponseException(it)
                }
                dealWeChatBindLoginResult(weChatBindRequest, it)
            }
    }

    @Throws(Exception::class)
    private fun dealWeChatBindLoginResult(weChatBindRequest: WeChatBindRequest, response: LResponse): Account {
        // A null account or password from the bind request is remembered as an empty string.
        val account = weChatBindRequest.account ?: ""
        val password = weChatBindRequest.password ?: ""
        val loginType = weChatBindRequest.loginType
        return unifiedDealLoginResult(account, password, loginType, response)
    }

    @Throws(Exception::class)
    private fun unifiedDealLoginResult(
        accountName: String,
        password: String,
        loginType: Int,
        response: LResponse
    ): Account {
        // Packs the values into a LoginResult so every login path shares the public handler below.
        return unifiedDealLoginResult(LoginResult(accountName, password, loginType, response))
    }

    /**
     * Public, so a LoginResult built elsewhere can go through the same handling. The trace section
     * is ended on each early throw as well as on the normal return.
     */
    @Throws(Exception::class)
    fun unifiedDealLoginResult(loginResult: LoginResult): Account {
        TraceHelper.beginSection("unifiedDealLoginResult")
        // User cache is cleared before the body is parsed, so even a response that fails to parse
        // or still needs binding leaves the cache empty.
        CacheManager.clearUserCache()
        val response = loginResult.response
        val responseBody = response.responseBody
        val account = JsonUtil.parseJson(responseBody, Account::class.java)
        if (account == null) {
            BuryDetail.loginOnlineFailReason(responseBody)
            response.setError(ErrorCode.ERROR_PARSER_JSON)
            TraceHelper.endSection("unifiedDealLoginResult")
            throw ResponseException(response)
        } else if (account.isContinueToBind) {
            TraceHelper.endSection("unifiedDealLoginResult")
            throw WeChatLoginException(response)
        }
        val loginType = loginResult.loginType
        val accountName = loginResult.accountName
        val password = loginResult.password
        if (account.uv != null && account.randomStr != null) {
            Log.e("TAG", "登录返回了密钥")
            XhSecretKeyUtils.writeSecretToFile(account.uv, account.randomStr)
        }
        // Replaces the shared companion switch with the value from this login, which
        // getPasswordTipSwitch later reads.
        pwdChangeSwitch = PwdChangeSwitch(account.forcePwdChangeSwitch)
        // The name and password are saved under the request's login type, and the account as JSON,
        // all before LoginUtil.afterLogin runs.
        saveLatelyAccountName(loginType, accountName)
        saveLatelyPassword(loginType, password)
        saveLatelyAccount(account)
        LoginUtil.afterLogin(account)
        UrlCache.checkLauncherUrlChange()
        PollInterfaceManager.resetErrorInfos()
        PollInterfaceManager.setTokenValidStatus(true)
        UserConfiguration.markCodeLogin(account.isCodeLoginEnabled)
        UserConfiguration.markUsed()
        if (account.timestampDTO != null) {
            SettingsHelper.updateSystemTime(account.timestampDTO!!.dateTime)
        }
        SceneInfoControler.refreshSceneInfosCache()
        val messageModel = ModelFactory.messageModel
        // Registers with the message model using the client id that model already holds.
        messageModel.registerClient(messageModel.getClientId())
        SignatureRepository().updateSignIgnoreCount(account.signIgnoreRemainingTimes)
        // 处理班级与租户
        try {
            // The body is parsed a second time as raw JSON for joinedClass and tenantCodes. Any
            // parse error here is only logged, and the account is still returned.
            val accountJson = JSONObject(responseBody)
            if (accountJson.has("joinedClass")) {
                val joinedClasses = accountJson.optString("joinedClass")
                val joinedClassJsons = JSONArray(joinedClasses)
                val classEntities: MutableList<ClassEntity> = ArrayList()
                var jsonObject: JSONObject
                // Each entry becomes a class with type 0 and the account's schoolId, and a missing
                // classId becomes 0. If any entry fails, the list is not saved and the tenant step
                // below is skipped.
                for (i in 0 until joinedClassJsons.length()) {
                    jsonObject = joinedClassJsons.getJSONObject(i)
                    val classEntity = ClassEntity()
                    classEntity.classId = jsonObject.optLong("classId", 0)
                    classEntity.setClassName(jsonObject.optString("className"))
                    classEntity.setGradeName(jsonObject.optString("grade"))
                    classEntity.setClassType(0)
                    classEntity.schoolId = account.schoolId
                    classEntities.add(classEntity)
                }
                // Saved only when the key exists, so a body without joinedClass leaves stored
                // classes untouched.
                ClassRepository().saveClassList(classEntities)
            }
            // tenantCodes is read as a JSON string list; when the key is absent, tenants are not
            // updated.
            if (accountJson.has("tenantCodes")) {
                val tenantCodes = accountJson.optString("tenantCodes")
                UserRepository().updateTenants(tenantCodes.parseJsonToList(String::class.java))
            }
        } catch (e: Exception) {
            MyLog.w("[Lc]::", "accountJson parse error", e)
        }
        TraceHelper.endSection("unifiedDealLoginResult")
        return account
    }

    fun reqRegisterUrl(deviceId: String, imei: String?): Flow<String> {
        // A failed response throws inside the flow, and a successful one with a null body emits an
        // empty string.
        return remoteDataSource.reqRegisterUrl(deviceId, imei).map {
            if (!it.isSuccessful) {
                throw ResponseException(it)
            }
            it.responseBody ?: ""
        }
    }

    companion object {

        /**
         * Starts as PwdChangeSwitch(0) until a login sets it, and is shared by every
         * AccountRepository instance in the process.
         */
        private var pwdChangeSwitch = PwdChangeSwitch(0)
    }
}
