package com.zalnerex.system.mdm

/**
 * One app's foreground use in a time span, as the policy service reports it.
 */
data class AppUsage(var packageName: String = "", var totalTimeInForeground: Long = 0)
