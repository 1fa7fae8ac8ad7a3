package com.zalnerex.launcher.common.http

/**
 * The headers every request carries, built anew for each request by the default builder.
 */
object LRequestHeader {
    @Volatile
    private var defaultBuilder: (() -> MutableMap<String?, String>)? = null

    @JvmStatic
    fun setDefaultBuilder(builder: () -> MutableMap<String?, String>) {
        defaultBuilder = builder
    }

    @JvmStatic
    fun defaultHeaders(): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        defaultBuilder?.invoke()?.forEach { (k, v) -> if (k != null) result[k] = v }
        return result
    }
}
