/*
 * Declares the firewall store. Configs and rules are requested from the platform with a version
 * through Observables, and the roster is saved with its version; all are read back synchronously.
 * initFirewall and doFirewallRules suspend, so they must run in a coroutine.
 */
package com.zalnerex.launcher.common.model

import com.zalnerex.launcher.common.data.entity.FirewallConfig
import com.zalnerex.launcher.common.data.entity.FirewallRoster
import com.zalnerex.launcher.common.data.entity.FirewallRule

import io.reactivex.Observable

import java.util.ArrayList

import org.json.JSONException

interface FirewallModel {

    suspend fun initFirewall()

    /**
     * 到平台上请求最新的防火墙配置项，同时保存到数据库
     */
    @Throws(JSONException::class)
    fun reqFirewallConfigs(version: Long): Observable<Unit>

    /**
     * 获得防火墙配置项：如果数据库中没有查询到东西，则使用assets文件下的Json文件里面的，否则，使用数据库找到的
     */
    fun getFirewallConfigs(): List<FirewallConfig>

    /**
     * 到平台上请求最新的防火墙规则
     */
    fun reqFirewallRules(version: Long): Observable<Unit>

    /**
     * 获得防火墙名单版本号
     */
    fun getFirewallRosterLatestVersion(): Long

    /**
     * 保存防火墙名单
     */
    fun saveFirewallRoster(list: ArrayList<FirewallRoster>, version: Long)

    /**
     * 获得有效的防火墙名单
     */
    fun getUsefulFirewallRoster(): List<FirewallRoster>

    /**
     * 执行防火墙规则
     */
    suspend fun doFirewallRules()

    /**
     * 获得防火墙定义规则
     */
    fun getFirewallRules(): List<FirewallRule>

    /**
     * Returns the whole stored roster, while getUsefulFirewallRoster returns only the entries its
     * doc calls valid.
     */
    fun getAllFirewallRoster(): List<FirewallRoster>

    /**
     * 更新某个应用的防火墙规则
     */
    fun updateFirewall(packageName: String)

    /**
     * 服务启动候开始资源更新
     *
     * @param delay 检查间隔
     */
    fun refreshDynamicAppFirewall(delay: Long): Observable<Unit>

    /**
     * 延迟更新域名
     */
    fun updateDomainFirewall(): Observable<Unit>
}
