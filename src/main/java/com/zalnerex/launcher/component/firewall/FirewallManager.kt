/*
 * Turns the kept firewall data into firewall policy rules. loadFirewallData reads the roster, the
 * configs and the domain URLs from the firewall model into a FirewallData, and dealFirewallData
 * stores it as the current data and then rewrites the app rules from it. whenAppChanged and
 * refreshDynamicAppFirewall work only from that stored data, so they act on the default
 * FirewallData until dealFirewallData has run. executeDomainFirewall reads the domain rules from
 * the model again on its own.
 */
package com.zalnerex.launcher.component.firewall

import com.zalnerex.launcher.common.constants.Network
import com.zalnerex.launcher.common.data.entity.FirewallConfig
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.component.MyLog
import org.json.JSONObject

/**
 * Applies the kept firewall data through the firewall policy: apps allowed or denied network by
 * the roster, each config's app domain rules, and the domain rules.
 */
object FirewallManager {
    private const val TAG = "[Lc]::Firewall"

    /**
     * Written by dealFirewallData and read from other calls; volatile so every reader sees the
     * latest object assigned. Readers copy it to a local first, so one call works on one snapshot.
     */
    @Volatile
    private var current = FirewallData()

    fun loadFirewallData(): FirewallData {
        val model = ModelFactory.firewallModel
        val data = FirewallData(firewallConfigList = model.getFirewallConfigs(), domainRules = domainRules())
        // Only a network value equal to FORBIDDEN's ordinal denies the app; any other value allows
        // it.
        model.getUsefulFirewallRoster().forEach {
            (if (it.network == Network.FORBIDDEN.ordinal) data.blackSet else data.whiteSet).add(it.packageName)
        }
        return data
    }

    private fun domainRules() = ModelFactory.firewallModel.getFirewallRules().mapNotNull { it.url }.toHashSet()

    fun dealFirewallData(data: FirewallData) {
        current = data
        MyLog.i(TAG, "应用防火墙: 允许 ${data.whiteSet.size}, 禁止 ${data.blackSet.size}, 配置 ${data.firewallConfigList.size}")
        val proxy = PolicyManager.firewallPolicyProxy
        // Existing app rules are cleared first, so no rule from earlier data survives.
        proxy.cleanAppRules()
        applyApps(data.whiteSet, data.blackSet)
        data.firewallConfigList.forEach(::applyConfig)
    }

    private fun applyApps(allow: Collection<String>, deny: Collection<String>) {
        val proxy = PolicyManager.firewallPolicyProxy
        // An empty side is skipped, so the proxy is never called with an empty list.
        if (allow.isNotEmpty()) proxy.addFirewallAllowApps(allow.toList())
        if (deny.isNotEmpty()) proxy.addFirewallDenyApps(deny.toList())
    }

    /** A config's content: {"packages": [...], "domains": [...], "ips": [...]}. */
    private fun applyConfig(config: FirewallConfig) {
        // A config with no content is skipped silently, and one that cannot be parsed is logged
        // and skipped; either way the remaining configs are still applied.
        val json = try {
            JSONObject(config.content ?: return)
        } catch (e: Exception) {
            MyLog.w(TAG, "防火墙配置无法解析: ${config.firewallId}")
            return
        }
        // A missing key gives an empty list. For example, {"packages":["a"]} gives packages ["a"]
        // and empty domains and ips.
        fun list(key: String) = json.optJSONArray(key)?.let { array -> List(array.length()) { array.optString(it) } } ?: emptyList()
        PolicyManager.firewallPolicyProxy.addAppDomainsRules(list("packages"), list("domains"), list("ips"))
    }

    /** A package installed or replaced gets its roster rule again. */
    fun whenAppChanged(packageName: String) {
        val data = current
        // whiteSet is checked first, so a package in both sets is allowed; a package in neither
        // gets no call.
        when (packageName) {
            in data.whiteSet -> applyApps(listOf(packageName), emptyList())
            in data.blackSet -> applyApps(emptyList(), listOf(packageName))
        }
    }

    fun refreshDynamicAppFirewall(delay: Long) {
        val data = current
        // Both sets are added again without clearing the existing rules first.
        applyApps(data.whiteSet, data.blackSet)
    }

    fun executeDomainFirewall() {
        val proxy = PolicyManager.firewallPolicyProxy
        // Clearing before adding leaves exactly the model's current URLs; when there are none, no
        // domain rules remain.
        proxy.cleanDomainRules()
        val domains = domainRules()
        if (domains.isNotEmpty()) proxy.addDomainsRules(domains.toList())
    }
}
