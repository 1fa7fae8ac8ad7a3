package com.zalnerex.launcher.data.cache

import com.zalnerex.launcher.common.constants.Constants

/**
 * The server addresses requests go to. The setting `launcher.server` (a system property, or the
 * environment variable LAUNCHER_SERVER) points every server at one address, such as this
 * machine's replacement server; without it the given defaults hold.
 */
object UrlCache {
    private val override: String?
        get() = (System.getProperty("launcher.server") ?: System.getenv("LAUNCHER_SERVER"))?.trimEnd('/')

    private val microUrls: List<String>
        get() = override?.let { listOf(it) } ?: listOf(Constants.Default.MICRO_URL, *Constants.Default.URL_ARRAY)

    @Volatile
    private var index = 0

    val httpUrl: String
        get() = microUrls.let { it[index % it.size] }

    val bigDataUrl: String
        get() = override ?: Constants.Default.HTTP_BIG_DATA_URL

    val kibanaServerUrl: String
        get() = override ?: Constants.Default.MICRO_URL

    /**
     * Moves to the next main server after a failure with [code].
     */
    fun nextHttpUrl(code: Int) {
        index = (index + 1) % microUrls.size
    }

    /**
     * Goes back to the first main server.
     */
    fun checkLauncherUrlChange() {
        index = 0
    }

    fun getMicroServerArray(): Array<String> = microUrls.toTypedArray()

    fun getServerTypeMap(): Map<String, String> = mapOf(
        Constants.ServerType.MICRO_SERVER to httpUrl,
        Constants.ServerType.LAUNCHER to httpUrl,
        Constants.ServerType.PUSH_MESSAGE to httpUrl,
        Constants.ServerType.BIG_DATA to bigDataUrl,
        Constants.ServerType.LOG_SERVER_KIBANA to kibanaServerUrl,
        Constants.ServerType.FILE_BOX to httpUrl,
        Constants.ServerType.CONTROL to httpUrl
    )
}
