package com.zalnerex.launcher.data.source.remote

import com.zalnerex.launcher.data.db.BaseRemoteDataSource
import com.zalnerex.launcher.data.source.FirewallDataSource

/**
 * The firewall server's domain rules and app configs, each newer than the version held.
 */
class FirewallRemoteDataSource : BaseRemoteDataSource(), FirewallDataSource.Remote {
    override fun reqFirewallRules(version: Long) = getSync("/api/v1/pub/firewall/rules", mapOf("version" to "$version"))

    override fun reqFirewallConfigs(version: Long) = getSync("/api/v1/pub/firewall/configs", mapOf("version" to "$version"))
}
