/*
 * Holds an app's package name and version details, each of which may be null.
 */
package com.zalnerex.launcher.application.applock.locklist

data class RemoteAppLockInfo(val packageName: String?,
                             val versionCode: Int?,
                             val versionName: String?)
