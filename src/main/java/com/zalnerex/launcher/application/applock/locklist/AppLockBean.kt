/*
 * One row of the app lock list: an app's identity, the minimum version that can be locked, and
 * whether it is locked.
 */
package com.zalnerex.launcher.application.applock.locklist

data class AppLockBean(
    var packageName: String?,
    var appName: String?,
    var minCanLockVersionName: String?,
    var minCanLockVersion: Int?,
    var isLock: Boolean?
)
