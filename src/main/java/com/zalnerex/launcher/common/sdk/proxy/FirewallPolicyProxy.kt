/*
 * Forwards each firewall request to the LocalMdmInterface given to the constructor through
 * policyCall, which logs the result under a description built from the arguments and turns any
 * throwable into false, keeping no state between calls.
 */
package com.zalnerex.launcher.common.sdk.proxy

/**
 * Wraps the firewall calls on LocalMdmInterface; a failing call is logged and reads as false.
 */
class FirewallPolicyProxy(val policy: LocalMdmInterface) {

    companion object {
        const val TAG = "FirewallPolicyProxy"
    }

    /**
     * The list is written into the log description through its toString, so a long package list
     * gives a long log line, and the same list object is then passed on to the interface.
     */
    fun addFirewallAllowApps(packages: List<String>) = policyCall(TAG, "允许应用联网 $packages", false) { policy.addFirewallAllowApps(packages) }

    fun addFirewallDenyApps(packages: List<String>) = policyCall(TAG, "禁止应用联网 $packages", false) { policy.addFirewallDenyApps(packages) }

    fun addDomainsRules(domains: List<String>) = policyCall(TAG, "域名规则 $domains", false) { policy.addDomainsRules(domains) }

    fun addAppDomainsRules(packages: List<String>, domains: List<String>, ips: List<String>) =
        policyCall(TAG, "应用域名规则 $packages", false) { policy.addAppDomainsRules(packages, domains, ips) }

    fun cleanAppRules() = policyCall(TAG, "清除应用防火墙规则", false) { policy.cleanFirewallApps() }

    fun cleanDomainRules() = policyCall(TAG, "清除域名防火墙规则", false) { policy.cleanAppDomainRules() }

    fun setIptablesOption(option: Boolean) = policyCall(TAG, "防火墙开关: $option", false) { policy.setIptablesOption(option) }
}
