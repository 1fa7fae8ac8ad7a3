package com.zalnerex.launcher.data.cache

import android.content.Context
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.data.entity.Account
import com.zalnerex.launcher.common.network.NetworkType
import com.zalnerex.launcher.data.util.NetworkUtil
import com.zaze.utils.JsonUtil

/**
 * The signed-in user's session as the app keeps it, and the device's online state.
 */
object SessionData {
    private const val SP_NAME = "session"

    private fun sp() = BaseApplication.instance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getUserId(): Long = sp().getLong("userId", 0L)

    @get:JvmName("userIdValue")
    val userId: Long get() = getUserId()

    @JvmStatic
    fun getSchoolId(): Long = sp().getLong("schoolId", 0L)

    @get:JvmName("schoolIdValue")
    val schoolId: Long get() = getSchoolId()

    /**
     * 1 student, 2 teacher, 0 nobody signed in.
     */
    @JvmStatic
    fun getUserType(): Int = sp().getInt("userType", 0)

    @JvmStatic
    fun getUserTypeName(): String = when (getUserType()) {
        1 -> "学生"
        2 -> "教师"
        else -> "未登录"
    }

    /**
     * The signed-in account, or an empty one when nobody is signed in.
     */
    @JvmStatic
    fun getAccount(): Account =
        sp().getString("account", null)?.let { JsonUtil.parseJson(it, Account::class.java) } ?: Account()

    @JvmStatic
    fun isStudent(): Boolean = getUserType() == 1

    @JvmStatic
    fun getClassIds(): Set<Long> = getAccount().classIds?.toSet() ?: emptySet()

    @JvmStatic
    fun getAccountName(): String? = sp().getString("accountName", null)

    /**
     * The QR login this session came from: its code and the id of the operator who scanned it.
     */
    class LoginQr(val code: String?, val currentId: Long?)

    @JvmStatic
    fun getLoginQr(): LoginQr? = sp().getString("loginQrCode", null)?.let {
        LoginQr(it, sp().getLong("loginQrOperatorId", 0L).takeIf { id -> id != 0L })
    }

    @JvmStatic
    fun getAccessToken(): String? = sp().getString("accessToken", null)

    @JvmStatic
    fun getPlatformMode(): String = sp().getString("platformMode", null) ?: ""

    @JvmStatic
    fun getNetworkType(): NetworkType = NetworkUtil.getNetworkType(BaseApplication.instance)

    @JvmStatic
    fun isOnline(): Boolean = getNetworkType().isEnable

    @get:JvmName("onlineValue")
    val isOnline: Boolean get() = isOnline()
}
