package com.zalnerex.launcher.log

/**
 * The kinds of client log: the name a log file starts with, and the type the log server files it
 * under.
 */
enum class ClientLogType(val typeName: String, val type: String) {
    CRASH("crash", "APP_CRASH"),
    UPLOAD("upload", "APP_UPLOAD"),
    ERROR("error", "APP_ERROR"),
    NET_ERROR("netError", "NET_ERROR"),
    APP_TIMING_LOG("timing", "APP_TIMING"),
    APP_DAY_STATISTICS("statistics", "APP_DAY_STATISTICS"),
    APP_BURY_STATISTICS("bury", "APP_BURY_STATISTICS")
}
