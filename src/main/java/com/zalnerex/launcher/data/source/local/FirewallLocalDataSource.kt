/*
 * Keeps firewall configs, domain rules and the app roster in greenDAO. Configs and rules are
 * stored with insert-or-replace and read back in full. Each saved roster entry is stamped with the
 * version passed in, so the highest stored version splits the rows into the live roster and the
 * deleted ones. A lookup by package falls back to a blank roster instead of null.
 */
package com.zalnerex.launcher.data.source.local

import com.zalnerex.greendao.FirewallRosterDao
import com.zalnerex.launcher.common.data.entity.FirewallConfig
import com.zalnerex.launcher.common.data.entity.FirewallRoster
import com.zalnerex.launcher.common.data.entity.FirewallRule
import com.zalnerex.launcher.data.db.BaseLocalDataSource
import com.zalnerex.launcher.data.source.FirewallDataSource

/**
 * Firewall rosters, configs and domain rules in greenDAO. A roster entry belongs to the version
 * it was last saved with; entries the latest roster no longer names are the deleted ones.
 */
class FirewallLocalDataSource : BaseLocalDataSource(), FirewallDataSource.Local {
    private fun rosterDao() = getDaoSession().firewallRosterDao

    override fun deleteAllFirewallRules() = getDaoSession().firewallRuleDao.deleteAll()

    override fun saveFirewallRoster(firewallRosterList: ArrayList<FirewallRoster>, version: Long) {
        // Runs in one transaction, so a failure part way through rolls back every entry of this
        // save.
        getDaoSession().runInTx {
            firewallRosterList.forEach {
                // Reuses the stored row's id for the same package, so insertOrReplace overwrites
                // that row rather than adding a second one. A new package keeps a null id and is
                // given a fresh one. unique() throws if two rows share the package.
                it.id = rosterDao().queryBuilder().where(FirewallRosterDao.Properties.PackageName.eq(it.packageName)).unique()?.id
                it.version = version
                rosterDao().insertOrReplace(it)
            }
        }
    }

    override fun saveFirewallConfigs(firewallConfigs: ArrayList<FirewallConfig>) =
        getDaoSession().firewallConfigDao.insertOrReplaceInTx(firewallConfigs)

    override fun saveFirewallRules(firewallRules: ArrayList<FirewallRule>) =
        getDaoSession().firewallRuleDao.insertOrReplaceInTx(firewallRules)

    override fun getFirewallConfigs(): MutableList<FirewallConfig> = getDaoSession().firewallConfigDao.loadAll()

    override fun getFirewallRules(): MutableList<FirewallRule> = getDaoSession().firewallRuleDao.loadAll()

    /**
     * Looks only at latest-version rows, so a package dropped from the roster gets a new unsaved
     * roster carrying just its name.
     */
    override fun getFirewallRoster(packageName: String): FirewallRoster =
        getUsefulFirewallRoster().firstOrNull { it.packageName == packageName } ?: FirewallRoster().apply { this.packageName = packageName }

    /**
     * Returns 0 when no roster is stored, which makes every stored row (none) live.
     */
    override fun getFirewallRosterLatestVersion(): Long = getAllFirewallRoster().maxOfOrNull { it.version } ?: 0L

    override fun getUsefulFirewallRoster(): List<FirewallRoster> {
        val latest = getFirewallRosterLatestVersion()
        // Example: saving [a, b] at version 5 and then [b] at 6 leaves a at 5 and b at 6, so this
        // returns [b] and getDeleteFirewallRoster returns [a].
        return getAllFirewallRoster().filter { it.version == latest }
    }

    override fun getAllFirewallRoster(): MutableList<FirewallRoster> = rosterDao().loadAll()

    override fun getDeleteFirewallRoster(): List<FirewallRoster> {
        val latest = getFirewallRosterLatestVersion()
        return getAllFirewallRoster().filter { it.version != latest }
    }
}
