package com.xh.xhcore.common.util

import java.io.File
import java.util.Properties

/**
 * Small key-value stores kept as files under a directory the caller names, so other apps of the
 * platform can share them.
 */
object MMKVUtil {
    private fun file(path: String) = File(path, "mmkv.properties")

    @Synchronized
    private fun load(path: String) = Properties().apply { file(path).takeIf { it.exists() }?.inputStream()?.use { load(it) } }

    @JvmStatic
    fun getLong(path: String, key: String, default: Long): Long = load(path).getProperty(key)?.toLongOrNull() ?: default

    @JvmStatic
    @Synchronized
    fun put(path: String, key: String, value: Long) {
        val properties = load(path)
        properties.setProperty(key, value.toString())
        file(path).apply { parentFile?.mkdirs() }.outputStream().use { properties.store(it, null) }
    }
}
