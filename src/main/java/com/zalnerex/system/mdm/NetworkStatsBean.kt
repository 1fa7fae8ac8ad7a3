package com.zalnerex.system.mdm

/**
 * An app's network traffic, as the policy service reports it.
 */
data class NetworkStatsBean(var packageName: String = "", var rxBytes: Long = 0, var txBytes: Long = 0)
