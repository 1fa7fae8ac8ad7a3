package com.zalnerex.system.mdm

/**
 * Traffic summed over a time span, as the policy service reports it.
 */
data class TrafficInfo(var rxBytes: Long = 0, var txBytes: Long = 0)
