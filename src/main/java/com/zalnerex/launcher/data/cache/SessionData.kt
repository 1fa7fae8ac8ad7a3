package com.zalnerex.launcher.data.cache

import android.content.Context
import com.xh.xhcore.common.data.XmData
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.config.ClientConfig
import com.zalnerex.launcher.common.constants.UserType
import com.zalnerex.launcher.common.data.entity.Account
import com.zalnerex.launcher.common.network.NetworkType
import com.zalnerex.launcher.common.poll.PollInterfaceManager
import com.zalnerex.launcher.data.entity.LoginRequest
import com.zalnerex.launcher.data.util.NetworkUtil
import com.zalnerex.launcher.user.data.AccountLocalDataSource

/**
 * The signed-in user's session (the user xhcore holds, and the account of the last login) and
 * the device's online state.
 */
object SessionData {
    private fun sp() = BaseApplication.instance.getSharedPreferences("session", Context.MODE_PRIVATE)

    private fun user() = XmData.getUser()

    @JvmStatic
    fun isLogin(): Boolean = !user()?.accessToken.isNullOrEmpty()

    @JvmStatic
    fun getUserId(): Long = user()?.userId ?: 0L

    @get:JvmName("userIdValue")
    val userId: Long get() = getUserId()

    @JvmStatic
    fun getSchoolId(): Long = user()?.schoolId ?: 0L

    @get:JvmName("schoolIdValue")
    val schoolId: Long get() = getSchoolId()

    /**
     * 1 student, 2 teacher, 0 nobody signed in.
     */
    @JvmStatic
    fun getUserType(): Int = user()?.userType ?: 0

    @JvmStatic
    fun getUserTypeName(): String = when (getUserType()) {
        UserType.STUDENT -> "学生"
        UserType.TEACHER -> "教师"
        else -> "未登录"
    }

    @JvmStatic
    fun isStudent(): Boolean = getUserType() == UserType.STUDENT

    /**
     * A student signed in on a toB (school) build.
     */
    @JvmStatic
    fun isStu2B(): Boolean = isStudent() && ClientConfig.is2B()

    @JvmStatic
    fun isStudentLauncher(): Boolean = ClientConfig.isStudentClient()

    /**
     * The account of the last login, or an empty one when nobody has logged in.
     */
    @JvmStatic
    fun getAccount(): Account = AccountLocalDataSource().getLatelyAccount() ?: Account()

    /**
     * The account of the last login, read again from where it is kept.
     */
    @JvmStatic
    fun reloadAccountInfo(): Account = getAccount()

    @JvmStatic
    fun getClassIds(): Set<Long> = user()?.longClassIds?.toSet() ?: emptySet()

    /**
     * Whether the school's app control holds this device now, as the control state last kept.
     */
    @JvmStatic
    fun isUnderSchoolControl(): Boolean = sp().getBoolean("underSchoolControl", false)

    /**
     * Whether the user's config switch [key] (e.g. IS_MIRACAST_ENABLED) is on, as last kept.
     */
    @JvmStatic
    fun isConfigEnabled(key: String): Boolean = sp().getBoolean("config_$key", false)

    /**
     * The password of the last password login, "" when there was none.
     */
    @JvmStatic
    fun getPassword(): String = AccountLocalDataSource().let {
        it.getLatelyPassword(LoginRequest.LoginType.ACCOUNT).takeUnless { p -> p.isNullOrEmpty() }
            ?: it.getLatelyPassword(LoginRequest.LoginType.ACCOUNT_OR_PHONE) ?: ""
    }

    /**
     * The account name of the last login, which the session's user is given when it starts.
     */
    @JvmStatic
    fun getAccountName(): String? = getAccount()?.accountName ?: user()?.accountName

    /**
     * True the first time it is asked for the signed-in user, false after.
     */
    @JvmStatic
    fun firstTipModifyPassword(): Boolean {
        val key = "pwdTip_${getUserId()}"
        if (sp().getBoolean(key, false)) return false
        sp().edit().putBoolean(key, true).apply()
        return true
    }

    /**
     * The QR login this session came from: its code and the id of the operator who scanned it.
     */
    class LoginQr(val code: String?, val currentId: Long?)

    @JvmStatic
    fun getLoginQr(): LoginQr? = sp().getString("loginQrCode", null)?.let {
        LoginQr(it, sp().getLong("loginQrOperatorId", 0L).takeIf { id -> id != 0L })
    }

    @JvmStatic
    fun getAccessToken(): String? = user()?.accessToken

    /**
     * Whether the server still takes the session's token.
     */
    @JvmStatic
    fun isSessionEnable(): Boolean = PollInterfaceManager.isTokenValid()

    @JvmStatic
    fun getPlatformMode(): String = sp().getString("platformMode", null) ?: ""

    @JvmStatic
    fun getNetworkType(): NetworkType = NetworkUtil.getNetworkType(BaseApplication.instance)

    @JvmStatic
    fun isOnline(): Boolean = getNetworkType().isEnable

    @get:JvmName("onlineValue")
    val isOnline: Boolean get() = isOnline()

    /** The kind of network the device is on now. */
    val enableNetwork: NetworkType get() = getNetworkType()

    /** The signed-in user's name, "" when there is none. */
    val username: String get() = user()?.username ?: ""
}
