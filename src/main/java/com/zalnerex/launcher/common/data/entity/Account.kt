package com.zalnerex.launcher.common.data.entity

/**
 * A signed-in account as the server answers a login or a token refresh.
 */
class Account {
    var userId: Long = 0
    var schoolId: Long = 0
    var schoolName: String? = null
    var accountName: String? = null
    var userName: String? = null
    /** 1 student, 2 teacher. */
    var userType: Int = 0
    var roles: String? = null
    var accessToken: String? = null
    var refreshToken: String? = null
    /** When the access token expires, in ms since the epoch. */
    var expiresIn: Long = 0
    /** When the refresh token expires, in ms since the epoch. */
    var refreshExpiresIn: Long = 0
    var tokenRefreshCount: Int = 0
    /** The home layouts as comma-separated codes. */
    var layoutTypes: String? = null
    var classIds: List<Long>? = null
    var phone: String? = null
    var parentMobile: String? = null
    var sex: Int = 0
    var grade: String? = null
    var groupId: Long = 0
    var host: String? = null
    var ip1: String? = null
    var ip2: String? = null
    var ip3: String? = null
    var avatarPath: String? = null
    var avatarMd5: String? = null
    var openId: String? = null
    var activateDate: Long = 0
    var purpose: Int = 0
    /** The request-signing secret's parts. */
    var uv: String? = null
    var randomStr: String? = null
    var timestampDTO: TimestampDTO? = null
    var forcePwdChangeSwitch: Int = 0
    var signIgnoreRemainingTimes: Int = 0
    var trainSchoolId: Long = 0
    var uISchoolName: String? = null
    var weChatNickname: String? = null
    var weChatHeadImgUrl: String? = null
    var isWeChatVerified: Boolean = false
    var isSchoolFabricated: Boolean = false
    var isTraining: Boolean = false
    var isDynamicCodeLogin: Boolean = false
    var isCustomer: Boolean = false
    var isBorrowing: Boolean = false
    var isStudentGraduated: Boolean = false
    var isContinueToBind: Boolean = false
    var isCodeLoginEnabled: Boolean = false

    /** The server's time at the answer. */
    class TimestampDTO {
        var dateTime: String? = null
    }

    /**
     * Whether the user's details are complete: a phone to reach them by.
     */
    fun checkCompleted(): Boolean = !phone.isNullOrEmpty()

    /**
     * Takes the tokens and their expiry from a refreshed account.
     */
    fun refreshAccountInfo(account: Account) {
        accessToken = account.accessToken
        refreshToken = account.refreshToken
        expiresIn = account.expiresIn
        refreshExpiresIn = account.refreshExpiresIn
        schoolId = account.schoolId
        timestampDTO = account.timestampDTO
        tokenRefreshCount++
        account.uv?.let { uv = it }
        account.randomStr?.let { randomStr = it }
    }

    companion object {
        const val MAX_TOKEN_REFRESH_COUNT = 3
    }
}
