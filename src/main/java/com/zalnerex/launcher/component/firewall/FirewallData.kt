package com.zalnerex.launcher.component.firewall

import com.zalnerex.launcher.common.data.entity.FirewallConfig

/**
 * 防火墙数据
 */
data class FirewallData(
    val whiteSet: HashSet<String> = HashSet(),
    val blackSet: HashSet<String> = HashSet(),
    val firewallConfigList: List<FirewallConfig> = mutableListOf(),
    val domainRules: HashSet<String> = HashSet()
)
