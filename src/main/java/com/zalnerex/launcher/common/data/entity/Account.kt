package com.zalnerex.launcher.common.data.entity

/**
 * A signed-in account as the server answers a login.
 */
class Account {
    var userId: Long = 0
    var schoolId: Long = 0
    var accountName: String? = null
    var userName: String? = null
    /** 1 student, 2 teacher. */
    var userType: Int = 0
    var accessToken: String? = null
    var refreshToken: String? = null
    /** The home layouts as comma-separated codes. */
    var layoutTypes: String? = null
    var classIds: List<Long>? = null
}
