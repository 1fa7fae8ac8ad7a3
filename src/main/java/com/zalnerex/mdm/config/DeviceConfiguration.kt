package com.zalnerex.mdm.config

import android.content.ComponentName

/**
 * What one device model fixes for the policy: apps always blocked or always kept, components
 * switched off, and which device-policy app versions run on it.
 */
class DeviceConfiguration(
    val appBlackList: List<String> = emptyList(),
    val appWhiteList: List<String> = emptyList(),
    val forbiddenComponentNames: List<ComponentName> = emptyList(),
    private val versionNamePrefixes: List<String> = emptyList()
) {
    /**
     * A version name runs here when it is given and, if the device names prefixes, starts with one.
     */
    fun isVersionNameValid(versionName: String): Boolean =
        versionName.isNotEmpty() && (versionNamePrefixes.isEmpty() || versionNamePrefixes.any { versionName.startsWith(it) })
}
