package com.zalnerex.system.mdm

/**
 * One foreground period of an app, as the policy service reports it.
 */
data class AppUsage2(var packageName: String = "", var beginTime: Long = 0, var endTime: Long = 0)
