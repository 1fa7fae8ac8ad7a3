package com.zalnerex.launcher.data.cache

import android.content.ComponentCallbacks2
import com.zalnerex.launcher.component.MyLog

/**
 * Drops the app's memory caches when the system runs short of memory.
 */
object CacheManager {
    private val caches = LinkedHashSet<() -> Unit>()

    /**
     * Registers a cache's clear action.
     */
    @JvmStatic
    fun register(clear: () -> Unit) {
        synchronized(caches) { caches.add(clear) }
    }

    @JvmStatic
    fun clearCache() {
        synchronized(caches) { caches.toList() }.forEach { it() }
    }

    /**
     * Drops what was cached for the user; [schoolChanged] says the user's school changed too.
     */
    @JvmStatic
    @JvmOverloads
    fun clearUserCache(schoolChanged: Boolean = false) {
        MyLog.i("[Lc]::Cache", "clear user cache, school changed: $schoolChanged")
        clearCache()
    }

    @JvmStatic
    fun onLowMemory() = clearCache()

    @JvmStatic
    fun onTrimMemory(level: Int) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            MyLog.i("[Lc]::Cache", "trim memory $level, clearing caches")
            clearCache()
        }
    }
}
