/*
 * Reports the device's network: the active network's transport type, on demand or as a polling
 * flow, and the MAC addresses of network interfaces. The flow calls the same getNetworkType every
 * five seconds and drops repeated values, so collectors see only changes. Both MAC lookups go
 * through macOf, which formats the first matching interface's hardware address.
 */
package com.zalnerex.launcher.data.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.network.NetworkType
import java.net.Inet4Address
import java.net.NetworkInterface
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow

/**
 * The device's current network.
 */
object NetworkUtil {
    private const val POLL_MILLIS = 5000L

    @JvmStatic
    fun getNetworkType(context: Context): NetworkType {
        // Having no connectivity service and having no active network both end in Null.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val caps = cm?.getNetworkCapabilities(cm.activeNetwork) ?: return NetworkType.Null
        // The order settles networks with several transports: Wi-Fi wins over cellular, and
        // cellular over Ethernet; any other transport reads as Null.
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.Wifi
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.Mobile
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.Ethernet
            else -> NetworkType.Null
        }
    }

    /**
     * The MAC address of the Wi-Fi interface, "" when it has none.
     */
    @JvmStatic
    fun getWLANMacAddress(): String = macOf { it.name == "wlan0" }

    /**
     * The MAC address of the interface that holds the device's IP address, "" when none does.
     */
    @JvmStatic
    fun getLocalMacAddressFromIp(): String =
        macOf { nif -> nif.inetAddresses.toList().any { !it.isLoopbackAddress && it is Inet4Address } }

    private fun macOf(match: (NetworkInterface) -> Boolean): String = try {
        // Each byte becomes two lowercase hex digits, so bytes 0x0a,0x1b give "0a:1b"; no match,
        // no hardware address or an exception gives "".
        NetworkInterface.getNetworkInterfaces()?.toList()?.firstOrNull { match(it) }?.hardwareAddress
            ?.joinToString(":") { "%02x".format(it) } ?: ""
    } catch (e: Exception) {
        ""
    }

    /**
     * The network now and each time it changes.
     */
    fun getNetworkType(): Flow<NetworkType> = flow {
        while (true) {
            emit(getNetworkType(BaseApplication.instance))
            delay(POLL_MILLIS)
        }
    }.distinctUntilChanged()
}
