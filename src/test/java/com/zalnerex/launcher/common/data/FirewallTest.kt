/*
 * Checks the firewall model against the stub server. Rules and configs are fetched and kept by
 * version, and applying them reaches the device policy service. recordingPolicy builds a dynamic
 * proxy for LocalMdmInterface that logs each call. The test installs it as PolicyManager.service,
 * and it is removed after each test.
 */
package com.zalnerex.launcher.common.data

import android.os.Binder
import com.zalnerex.launcher.ServerRule
import com.zalnerex.launcher.waitFor
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.common.sdk.proxy.LocalMdmInterface
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * A policy service that answers every call with success and records it in [calls], from the
 * threads that call it.
 */
fun recordingPolicy(calls: MutableList<Pair<String, List<Any?>>>): LocalMdmInterface =
    Proxy.newProxyInstance(LocalMdmInterface::class.java.classLoader, arrayOf(LocalMdmInterface::class.java)) { _, method, args ->
        if (method.name == "asBinder") return@newProxyInstance Binder()
        // asBinder is answered before this line, so only policy calls are recorded.
        calls.add(method.name to (args?.toList() ?: emptyList()))
        // Methods that return boolean get true and methods that return String get an empty string;
        // any other type gets null.
        when (method.returnType) {
            java.lang.Boolean.TYPE -> true
            String::class.java -> ""
            else -> null
        }
    } as LocalMdmInterface

@RunWith(RobolectricTestRunner::class)
class FirewallTest {
    @get:Rule
    val rule = ServerRule()

    @After
    fun noPolicy() {
        // PolicyManager.service is shared, so it is reset and no proxy outlives its test.
        PolicyManager.service = null
    }

    @Test
    fun rulesAndConfigsAreFetchedKeptByVersionAndApplied() = runBlocking {
        val firewall = ModelFactory.firewallModel
        // The rules are requested with the stored rules version, before any rules exist.
        firewall.reqFirewallRules(ModelFactory.versionModel.firewallRulesVersion).blockingSubscribe()
        firewall.reqFirewallConfigs(0).blockingSubscribe()
        // one rule per url, the newest
        assertEquals(mapOf("www.school.example" to 9L, "cdn.school.example" to 1L), firewall.getFirewallRules().associate { it.url to it.updateAt })
        // The stored rules version becomes 3 from the server's answer, and the repeat request
        // below passes that 3 back.
        assertEquals(3L, ModelFactory.versionModel.firewallRulesVersion)
        assertEquals(listOf("fw1"), firewall.getFirewallConfigs().map { it.firewallId })
        // asked again with the version held, nothing new comes and nothing is lost
        firewall.reqFirewallRules(3).blockingSubscribe()
        assertEquals(2, firewall.getFirewallRules().size)
        // applied through the policy service
        val calls = java.util.concurrent.CopyOnWriteArrayList<Pair<String, List<Any?>>>()
        PolicyManager.service = recordingPolicy(calls)
        // A roster entry with network 0, saved at version 1, is what doFirewallRules turns into
        // the allow-apps call.
        firewall.saveFirewallRoster(arrayListOf(com.zalnerex.launcher.common.data.entity.FirewallRoster().apply {
            packageName = "com.example.reader"; network = 0
        }), 1)
        firewall.doFirewallRules()
        firewall.updateDomainFirewall().blockingSubscribe()
        // Domain rules are applied in the background, so the test waits until addDomainsRules is
        // recorded.
        waitFor { calls.any { it.first == "addDomainsRules" } }
        // Each call's arguments are stored as a list; single() takes the only argument, a list of
        // package names.
        assertEquals(listOf("com.example.reader"), calls.single { it.first == "addFirewallAllowApps" }.second.single())
        assertEquals(listOf("com.example.reader"), calls.single { it.first == "addAppDomainsRules" }.second[0])
        // Both stored urls reach addDomainsRules as one list argument, compared as a set because
        // their order is not fixed.
        assertEquals(setOf("www.school.example", "cdn.school.example"), (calls.single { it.first == "addDomainsRules" }.second.single() as List<*>).toSet())
    }
}
