/*
 * A plain holder with one mutable property per user attribute. Each property defaults to zero,
 * false, null or an empty array, so an instance can be built empty and filled field by field, as
 * the key test does with userId and accessToken.
 */
package com.zalnerex.provider.core.dto

/**
 * The signed-in user as the shared content provider hands it to the platform's other apps.
 */
class CPVDUser {
    var userId: Long = 0
    var username: String? = null
    var accountName: String? = null
    var accessToken: String? = null
    var loginStatus: Int = 0
    var userType: Int = 0
    var phone: String? = null
    var schoolId: Long = 0
    var schoolName: String? = null
    var isSchoolFabricated: Boolean = false
    var groupId: Long = 0
    var host: String? = null
    var ip1: String? = null
    var ip2: String? = null
    var ip3: String? = null
    /**
     * Int ids here and Long ids in longClassIds are separate properties, and nothing in this class
     * keeps them in step.
     */
    var classIds: IntArray = intArrayOf()
    var longClassIds: List<Long>? = null
    var avatarPath: String? = null
    var avatarMd5: String? = null
    var training: Boolean = false
    var dynamicCodeLogin: Boolean = false
    var roles: String? = null
    var deviceNum: String? = null
    var custom: Boolean = false
    var environment: String? = null
    var microService: String? = null
    var microServerArray: Array<String>? = null
    var microRestfulArray: Array<String>? = null
    var openId: String? = null
    var parentMobile: String? = null
    var activateDate: Long = 0
    var grade: String? = null
    var sex: Int = 0
}
