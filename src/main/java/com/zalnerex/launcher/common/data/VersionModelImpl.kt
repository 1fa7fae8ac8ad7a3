/*
 * The app-security version comes from VersionLocalDataSource. Firewall rule and config versions
 * are longs in the data_version preferences file, and a key never written reads as 0.
 */
package com.zalnerex.launcher.common.data

import android.content.Context
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.model.VersionModel
import com.zalnerex.launcher.data.source.local.VersionLocalDataSource

/**
 * The versions of the server data the app holds (key VersionModelDefault).
 */
class VersionModelImpl : VersionModel {
    private val local = VersionLocalDataSource()
    private fun sp() = BaseApplication.instance.getSharedPreferences("data_version", Context.MODE_PRIVATE)

    override fun getAppSecurityVersion(): Long = local.getAppSecurityVersion()

    override fun getFirewallRulesVersion(): Long = sp().getLong("firewallRulesVersion", 0L)

    /**
     * apply() writes to disk in the background, but the in-memory value read by
     * getFirewallRulesVersion changes at once.
     */
    override fun updateFirewallRulesVersion(version: Long) = sp().edit().putLong("firewallRulesVersion", version).apply()

    override fun updateFirewallConfigVersion(version: Long) = sp().edit().putLong("firewallConfigVersion", version).apply()
}
