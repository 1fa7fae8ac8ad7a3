package com.zalnerex.launcher.common.sdk.proxy

import com.zalnerex.launcher.component.MdmLog

/**
 * Wraps the firewall calls on LocalMdmInterface; a failing call is logged and reads as false.
 */
class FirewallPolicyProxy(val policy: LocalMdmInterface) {

    companion object {
        const val TAG = "FirewallPolicyProxy"
    }

    private fun call(description: String, block: () -> Boolean): Boolean = try {
        block().also { MdmLog.log(TAG, description, it) }
    } catch (e: Throwable) {
        MdmLog.e(TAG, "$description 发生异常", e)
        false
    }

    fun addFirewallAllowApps(packages: List<String>) = call("允许应用联网 $packages") { policy.addFirewallAllowApps(packages) }

    fun addFirewallDenyApps(packages: List<String>) = call("禁止应用联网 $packages") { policy.addFirewallDenyApps(packages) }

    fun addDomainsRules(domains: List<String>) = call("域名规则 $domains") { policy.addDomainsRules(domains) }

    fun addAppDomainsRules(packages: List<String>, domains: List<String>, ips: List<String>) =
        call("应用域名规则 $packages") { policy.addAppDomainsRules(packages, domains, ips) }

    fun cleanAppRules() = call("清除应用防火墙规则") { policy.cleanFirewallApps() }

    fun cleanDomainRules() = call("清除域名防火墙规则") { policy.cleanAppDomainRules() }

    fun setIptablesOption(option: Boolean) = call("防火墙开关: $option") { policy.setIptablesOption(option) }
}
