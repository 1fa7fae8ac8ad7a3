package com.zalnerex.launcher.data.util

import java.util.Locale

/**
 * Sizes as text.
 */
object FormatUtil {
    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    /**
     * A byte count in the largest unit under 1024, with [decimals] digits: 1536 gives "1.5KB"
     * with 1 digit, "2KB" with 0.
     */
    @JvmStatic
    @JvmOverloads
    fun toByteUnit(bytes: Long, decimals: Int = 2): String {
        var value = bytes.toDouble()
        var unit = 0
        while (value >= 1024 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.${decimals}f%s", value, UNITS[unit])
    }
}
