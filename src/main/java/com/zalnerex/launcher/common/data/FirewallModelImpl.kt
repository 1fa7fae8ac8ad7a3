/*
 * Implements the firewall model by reading and writing rosters, configs and rules through a local
 * data source, and by fetching rules and configs from a remote source. The two request methods
 * return RxJava observables that, once subscribed, parse the JSON body on the IO scheduler, carry
 * local ids over to the fetched items, save them and then record the server version through
 * ModelFactory.versionModel. FirewallManager does the actual applying: data is loaded on an IO
 * thread and then handed to the firewall executor, either from coroutines or from an observable
 * chain.
 */
package com.zalnerex.launcher.common.data

import com.zalnerex.launcher.common.data.entity.FirewallConfig
import com.zalnerex.launcher.common.data.entity.FirewallRoster
import com.zalnerex.launcher.common.data.entity.FirewallRule
import com.zalnerex.launcher.common.device.DeviceSupportCompat
import com.zalnerex.launcher.common.model.FirewallModel
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.common.util.TraceHelper
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.component.firewall.FirewallManager
import com.zalnerex.launcher.data.source.local.FirewallLocalDataSource
import com.zalnerex.launcher.data.source.remote.FirewallRemoteDataSource
import com.zalnerex.launcher.data.util.ext.parseJsonToList
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zaze.utils.ZCommand
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Keeps no cached firewall data of its own; each getter goes straight to the local data source, so
 * callers see what was last saved.
 */
class FirewallModelImpl : FirewallModel {

    private val localDataSource = FirewallLocalDataSource()
    private val remoteDataSource = FirewallRemoteDataSource()

    override fun getAllFirewallRoster(): MutableList<FirewallRoster> {
        return localDataSource.getAllFirewallRoster()
    }

    override fun getUsefulFirewallRoster(): List<FirewallRoster> {
        return localDataSource.getUsefulFirewallRoster()
    }

    override fun getFirewallRosterLatestVersion(): Long {
        return localDataSource.getFirewallRosterLatestVersion()
    }

    override fun getFirewallConfigs(): MutableList<FirewallConfig> {
        return localDataSource.getFirewallConfigs()
    }

    override fun saveFirewallRoster(list: ArrayList<FirewallRoster>, version: Long) {
        localDataSource.saveFirewallRoster(list, version)
    }

    override fun getFirewallRules(): MutableList<FirewallRule> {
        return localDataSource.getFirewallRules()
    }

    /**
     * Nothing runs until subscribed. An unsuccessful response, or a networks list that is null or
     * empty, emits Unit without touching the stored rules or the version.
     */
    override fun reqFirewallRules(version: Long): Observable<Unit> {
        return remoteDataSource.reqFirewallRules(version)
            .observeOn(ThreadPlugins.ioScheduler())
            .map { response ->
                if (response.isSuccessful()) {
                    val jsonObject = JSONObject(response.getResponseBody())
                    val frList = jsonObject.optString("networks")
                        .parseJsonToList(FirewallRule::class.java)
                        ?.sortedByDescending { it.updateAt }
                    if (frList.isNullOrEmpty()) {
                        return@map
                    }

                    // Maps each stored url to its row id; if two stored rules share a url, the one
                    // read last wins.
                    val localData = HashMap<String, Long?>()
                    localDataSource.getFirewallRules().forEach { rule ->
                        localData[rule.url] = rule.id
                    }

                    // 同一 url 只保留最新更新的规则
                    val set = HashSet<String>()
                    val list = ArrayList<FirewallRule>()
                    frList.onEach {
                        if (!set.contains(it.url)) {
                            set.add(it.url)
                            // A fetched rule takes the id of the stored rule with the same url, or
                            // null when the url is new.
                            it.id = localData[it.url]
                            list.add(it)
                        }
                    }

                    // The version is recorded only after the rules are saved, and it falls back to
                    // 0 when the body has no version field.
                    localDataSource.saveFirewallRules(list)
                    ModelFactory.versionModel.updateFirewallRulesVersion(jsonObject.optLong("version", 0L))
                }
            }
    }

    /**
     * Follows the same flow as reqFirewallRules, but configs are matched by firewallId rather than
     * deduplicated, and the version comes from changeVersion.
     */
    override fun reqFirewallConfigs(version: Long): Observable<Unit> {
        return remoteDataSource.reqFirewallConfigs(version)
            .observeOn(ThreadPlugins.ioScheduler())
            .map { response ->
                MyLog.i("[Lc]::Debug", "${response.getResponseBody()}")
                if (response.isSuccessful()) {
                    val jsonObject = JSONObject(response.getResponseBody())

                    val list = jsonObject.optString("content")
                        .parseJsonToList(FirewallConfig::class.java)
                    if (list.isNullOrEmpty()) {
                        return@map
                    }

                    val localData = HashMap<String, Long?>()
                    localDataSource.getFirewallConfigs().forEach {
                        localData[it.firewallId] = it.id
                    }
                    list.onEach {
                        it.id = localData[it.firewallId]
                    }
                    localDataSource.saveFirewallConfigs(ArrayList(list))
                    ModelFactory.versionModel.updateFirewallConfigVersion(jsonObject.optLong("changeVersion", 0L))
                }
            }
    }

    override suspend fun initFirewall() {
        TraceHelper.beginSection("initFirewall")
        // Setup happens only on rooted devices or ones that DeviceSupportCompat accepts for either
        // vendor; elsewhere the trace section is just opened and closed.
        if (ZCommand.isRoot() || DeviceSupportCompat.isLenOvoSupportDevice() || DeviceSupportCompat.isHuaWeiSupportDevice()) {
            MyLog.i("[Lc]::Firewall", "初始化防火墙")

            // 处理 防火墙 规则
            doFirewallRules()
        }
        TraceHelper.endSection("initFirewall")
    }

    override suspend fun doFirewallRules() {
        // 读数据
        val data = withContext(ThreadPlugins.getIoDispatcher()) {
            FirewallManager.loadFirewallData()
        }

        // 设置防火墙
        withContext(ThreadPlugins.getFirewallExecutorStub().coroutineDispatcher) {
            FirewallManager.dealFirewallData(data)
        }
    }

    override fun updateFirewall(packageName: String) {
        FirewallManager.whenAppChanged(packageName)
    }

    /**
     * Cold observable that emits one value: the data is loaded on the IO scheduler, then applied
     * and refreshed with the given delay on the firewall scheduler, in that order.
     */
    override fun refreshDynamicAppFirewall(delay: Long): Observable<Unit> {
        return Observable.create { emitter ->
            emitter.onNext(FirewallManager.loadFirewallData())
            emitter.onComplete()
        }.subscribeOn(ThreadPlugins.ioScheduler())
            .observeOn(ThreadPlugins.firewallScheduler())
            .map {
                FirewallManager.dealFirewallData(it)
            }.map {
                FirewallManager.refreshDynamicAppFirewall(delay)
            }
    }

    /**
     * Fetches only rules newer than the stored version. doFinally runs on completion, error or
     * disposal, so executeDomainFirewall is called even when the request fails.
     */
    override fun updateDomainFirewall(): Observable<Unit> {
        return Observable.fromCallable {
            ModelFactory.versionModel.getFirewallRulesVersion()
        }.subscribeOn(ThreadPlugins.ioScheduler())
            .concatMap {
                // The request goes through ModelFactory.firewallModel rather than this instance,
                // so it uses whichever model the factory holds.
                ModelFactory.firewallModel
                    .reqFirewallRules(it)
            }
            .observeOn(Schedulers.io())
            .doFinally {
                FirewallManager.executeDomainFirewall()
            }
    }
}
