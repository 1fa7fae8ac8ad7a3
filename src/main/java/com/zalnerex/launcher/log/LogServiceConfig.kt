package com.zalnerex.launcher.log

/**
 * How often the log service looks for logs, and which directories it sends at once.
 */
class LogServiceConfig {
    /** Between two passes of the loop. */
    val looperCheckInterval = 60_000L

    /** Between two gatherings of the timed statistics logs. */
    val timingLogCheckInterval = 60 * 60_000L

    fun getRealTimeFiles(): List<String> =
        listOf(LogFile.LOG_DIR_CRASH_AND_UPLOAD, LogFile.LOG_DIR_APP_ERROR, LogFile.NETWORK_ERROR_LOG_PATH)
}
