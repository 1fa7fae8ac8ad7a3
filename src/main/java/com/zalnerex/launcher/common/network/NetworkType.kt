package com.zalnerex.launcher.common.network

/**
 * The kind of network the device is on; Null when it is on none.
 */
enum class NetworkType(val typeName: String, val isEnable: Boolean) {
    Null("none", false),
    Wifi("wifi", true),
    Mobile("mobile", true),
    Ethernet("ethernet", true)
}
