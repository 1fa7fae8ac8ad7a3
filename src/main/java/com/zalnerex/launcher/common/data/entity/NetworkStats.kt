package com.zalnerex.launcher.common.data.entity

import com.zalnerex.system.mdm.NetworkStatsBean

/**
 * One app's network traffic, from the policy service's report.
 */
class NetworkStats(bean: NetworkStatsBean) {
    val packageName = bean.packageName
    val rxBytes = bean.rxBytes
    val txBytes = bean.txBytes
}
