/*
 * Builds the body of a login call. Construction captures device, network, session, QR-login and
 * version details at that moment, and each companion factory then picks a login type and fills in
 * the credential fields. userId and schoolId follow accountName through its setter: they take the
 * session's ids when the name matches the session's account and -1 otherwise. Because init runs
 * before a factory assigns accountName, the setter recomputes the ids after init has set them, so
 * the factory's name decides the final ids.
 */
package com.zalnerex.launcher.data.entity

import android.os.Build
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.config.ClientConfig
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.util.ApplicationUtil
import com.zalnerex.launcher.data.util.NetworkUtil

/**
 * The default tenantCode is read from SessionData each time a request is constructed.
 */
class LoginRequest(
        val loginType: Int,
        val tenantCode: String = SessionData.getPlatformMode()
) {
    /** 登陆方式 */
    var smsCode: String? = null // 短信验证码
    var accountName: String = "" // 账号
        set(value) {
            field = value
            // The ids follow the account a factory sets: the session's own for its account, else -1
            userId = if (value != SessionData.getAccountName()) -1 else SessionData.getUserId().toInt()
            schoolId = if (value != SessionData.getAccountName()) -1 else SessionData.getSchoolId().toInt()
        }
    var password: String = "" // 密码
    val isNew: Boolean = true // 新的？
    var activationCode: String = "" // 激活码
    var forceActivateBenefit: Boolean? = false // 强制激活权益
    var state: String? = ""
    /** 设备：来自于登录 */
    var userId: Int // 用户id:  accountName ？ sessionData.userId : -1
        /**
         * The private setter means only the accountName setter and init can change the ids.
         */
        private set
    var schoolId: Int// 学校id
        private set
    val deviceId: String // 设备id
    val osDisplay: String // 安卓版本
    val imei: String // imei
    val ap: String // 网络类型
    val mac: String // Mac 地址
    /** 账号：最近一次登录信息 */
    var code: String? = null
    var boundTenantAppCode: String? = null
    var boundTenantCode: String? = null
    var operatorId: Long? = null
    // UEM
    val installTime: Long
    val versionCode: Int
    val mdmVersionName: String
    val mdmVersionCode: Int

    /**
     * Numeric codes compared against loginType; the values are not consecutive, so they must not
     * be used as indexes.
     */
    object LoginType {
        const val ACCOUNT = 1
        const val PHONE = 3
        const val PHONE_SMS = 4
        const val ACCOUNT_OR_PHONE = 5
        const val WE_CHAT = 6
        const val YUE_QING = 13
        const val TIAN_YI = 15
        const val QR_XY = 10
        const val ZSCM = 9
        const val UN_KNOW = 0
        const val EDU_CLOUD = 99
    }

    init {
        // This runs during construction, when accountName still holds its initial value; the
        // factory methods' accountName sets the ids again.
        userId = if (this.accountName != SessionData.getAccountName()) -1 // 非登陆的自己
        else SessionData.getUserId().toInt()
                schoolId = if (this.accountName != SessionData.getAccountName()) -1 // 非登陆的自己
        else SessionData.getSchoolId().toInt()
        deviceId = BaseApplication.getInstance().deviceId_2
        osDisplay = Build.DISPLAY
        imei = ModelFactory.mdmModel.imei
        ap = NetworkUtil.getNetworkType(BaseApplication.getInstance()).typeName
        mac = NetworkUtil.getWLANMacAddress()
        // Stored QR-login details fill code and operatorId for every request, whatever its login
        // type; without them both stay null.
        val loginQrBean = SessionData.getLoginQr()
        if (loginQrBean != null) {
            this.code = loginQrBean.code
            this.operatorId = loginQrBean.currentId
        }
        // UEM
        installTime = ApplicationUtil.getPackageInfo(ClientConfig.packageName)?.firstInstallTime ?: 0
        versionCode = ClientConfig.appVersionCode
        // When the MDM package info is missing, its version name becomes "" and its version code
        // becomes 0.
        val mdmPackageInfo = ApplicationUtil.getPackageInfo(ClientConfig.getMdmPackageName())
        mdmVersionName = mdmPackageInfo?.versionName ?: ""
        mdmVersionCode = mdmPackageInfo?.versionCode ?: 0
    }

    /**
     * Three types count as password logins; PHONE_SMS and all other types return false.
     */
    fun isPasswordLogin(): Boolean {
        return loginType == LoginType.ACCOUNT
                || loginType == LoginType.ACCOUNT_OR_PHONE
                || loginType == LoginType.PHONE
    }

    fun isPhoneSmsLogin(): Boolean {
        return loginType == LoginType.PHONE_SMS
    }

    companion object {
        /* 账号密码登陆 */
        fun passwordLogin(account: String, passwordIn: String): LoginRequest {
            // ACCOUNT_OR_PHONE is used here, so a request from this factory passes
            // isPasswordLogin.
            val loginRequest = LoginRequest(LoginType.ACCOUNT_OR_PHONE)
            loginRequest.accountName = account
            loginRequest.password = passwordIn
            return loginRequest
        }
        /* 浙数账号密码登陆 */
        fun zheShuLogin(account: String, passwordIn: String): LoginRequest {
            val loginRequest = LoginRequest(LoginType.ZSCM)
            loginRequest.accountName = account
            loginRequest.password = passwordIn
            // 绑定租户信息
            loginRequest.boundTenantAppCode = "YOUR_BOUND_TENANT_APP_CODE"
            loginRequest.boundTenantCode = "YOUR_BOUND_TENANT_CODE"
            return loginRequest
        }

        /* 手机号验证码登陆 */
        fun phoneSMSLogin(phone: String, mobileCode: String): LoginRequest {
            val loginRequest = LoginRequest(LoginType.PHONE_SMS)
            loginRequest.accountName = phone
            loginRequest.smsCode = mobileCode
            return loginRequest
        }
        /* 微信扫码登陆 */
        fun weChatLogin(sceneId: String): LoginRequest {
            val loginRequest = LoginRequest(LoginType.WE_CHAT)
            // The scene id becomes accountName, so the ids are -1 unless it equals the session's
            // account name.
            loginRequest.accountName = sceneId
            return loginRequest
        }
        /* 悦清 */
        fun yueQingLogin(userId: String): LoginRequest {
            val loginRequest = LoginRequest(LoginType.YUE_QING)
            loginRequest.accountName = userId
            return loginRequest
        }
        /* 天翼 */
        fun tianYiLogin(code: String?, state: String?): LoginRequest {
            val loginRequest = LoginRequest(LoginType.TIAN_YI)
            // Null code or state is stored as an empty string, and that empty code still goes
            // through the accountName setter's id check.
            loginRequest.accountName = code ?: ""
            loginRequest.state = state ?: ""
            return loginRequest
        }
    }
}
