package com.zalnerex.launcher.common.constants

/**
 * The networks a firewall roster entry allows; the ordinal is what is stored.
 */
enum class Network {
    WIFI_AND_MOBILE, WIFI, MOBILE, FORBIDDEN
}
