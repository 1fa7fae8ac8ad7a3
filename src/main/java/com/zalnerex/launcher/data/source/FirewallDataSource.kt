/*
 * Declares the storage and network contracts for firewall data. Local persists and queries rules,
 * configs and the per-package roster, while Remote fetches rules and configs as Rx responses for a
 * given version.
 */
package com.zalnerex.launcher.data.source

import com.zalnerex.launcher.common.data.entity.FirewallConfig
import com.zalnerex.launcher.common.data.entity.FirewallRoster
import com.zalnerex.launcher.common.data.entity.FirewallRule
import com.zalnerex.launcher.common.http.LResponse
import io.reactivex.Observable
import org.json.JSONException

interface FirewallDataSource {

    interface Local {

        fun deleteAllFirewallRules()

        /**
         * Takes a version alongside the roster list, unlike the saves for configs and rules.
         */
        fun saveFirewallRoster(firewallRosterList: ArrayList<FirewallRoster>, version: Long)

        fun saveFirewallConfigs(firewallConfigs: ArrayList<FirewallConfig>)

        fun saveFirewallRules(firewallRules: ArrayList<FirewallRule>)

        fun getFirewallConfigs(): List<FirewallConfig>

        fun getFirewallRules(): List<FirewallRule>

        fun getFirewallRoster(packageName: String): FirewallRoster

        fun getFirewallRosterLatestVersion(): Long

        fun getUsefulFirewallRoster(): List<FirewallRoster>

        fun getAllFirewallRoster(): List<FirewallRoster>

        fun getDeleteFirewallRoster(): List<FirewallRoster>
    }

    interface Remote {

        /**
         * Both requests take a version and return an Observable of the raw LResponse rather than
         * parsed entities.
         */
        fun reqFirewallRules(version: Long): Observable<LResponse>

        @Throws(JSONException::class)
        fun reqFirewallConfigs(version: Long): Observable<LResponse>

    }
}
