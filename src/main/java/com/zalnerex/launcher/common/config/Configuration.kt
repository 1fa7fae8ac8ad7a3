/*
 * Holds the environment name, taken from the build by default; loadEnvironment lets a launcher.env
 * system property replace it. Server addresses come from UrlCache.
 */
package com.zalnerex.launcher.common.config

import com.zalnerex.launcher.BuildConfig
import com.zalnerex.launcher.data.cache.UrlCache

/**
 * The server environment this build runs against.
 */
object Configuration {
    /**
     * Volatile, so a reload on one thread is seen by readers on others.
     */
    @Volatile
    private var environment = BuildConfig.ENV

    @JvmStatic
    fun loadEnvironment() {
        environment = System.getProperty("launcher.env") ?: BuildConfig.ENV
    }

    @JvmStatic
    fun getEnvironmentMode(): String = environment

    @JvmStatic
    fun getEnvironmentDesc(): String = "$environment ${UrlCache.httpUrl}"

    @JvmStatic
    fun microService(): String = UrlCache.httpUrl

    @JvmStatic
    fun microServerArray(): Array<String> = UrlCache.getMicroServerArray()
}
