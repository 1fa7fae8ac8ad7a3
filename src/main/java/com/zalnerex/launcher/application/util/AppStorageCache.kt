package com.zalnerex.launcher.application.util

import com.zalnerex.launcher.common.data.entity.AppStorage
import java.util.concurrent.ConcurrentHashMap

/**
 * The last scanned storage of each app, kept while the app runs.
 */
object AppStorageCache {
    private val cache = ConcurrentHashMap<String, AppStorage>()

    val allAppStorage: List<AppStorage> get() = cache.values.toList()

    @JvmStatic
    fun getAppStorage(packageName: String): AppStorage = cache.getOrPut(packageName) { AppStorage(packageName) }

    @JvmStatic
    fun saveAppStorage(appStorage: AppStorage) {
        cache[appStorage.packageName] = appStorage
    }
}
