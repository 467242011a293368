package alnera.ru.domain.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The connection the device is on, as the player and the statistics use it: 0 none, 1 Wi-Fi or
 * any other unmetered link (Ethernet on TV boxes), 2 mobile data.
 */
object Network {
    const val TYPE_NOT_CONNECTED = 0
    const val TYPE_WIFI = 1
    const val TYPE_MOBILE = 2

    @JvmStatic
    fun getConnectivityStatusString(context: Context): Int {
        // A missing service, or one that is not a ConnectivityManager, counts as not connected.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return TYPE_NOT_CONNECTED
        // No capabilities, e.g. with no active network, counts as not connected.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return TYPE_NOT_CONNECTED
        // A network without the internet capability counts as not connected.
        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return TYPE_NOT_CONNECTED
        // Anything not cellular counts as Wi-Fi, Ethernet included.
        return if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) TYPE_MOBILE else TYPE_WIFI
    }

    /**
     * The device's first non-loopback address, IPv4 or IPv6 as asked (IPv6 upper-case, without
     * its zone suffix), for the {IP} macro of ad tags; "" when there is none.
     */
    @JvmStatic
    fun getIPAddress(useIPv4: Boolean): String {
        try {
            // A null interface enumeration is treated as no interfaces.
            for (networkInterface in NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()) {
                for (address in networkInterface.inetAddresses.toList()) {
                    if (address.isLoopbackAddress) continue
                    val host = address.hostAddress ?: continue
                    val isIPv4 = address is Inet4Address
                    if (useIPv4 && isIPv4) return host
                    // The zone is cut and letters upper-cased, e.g. fe80:0:0:0:0:0:0:1%wlan0
                    // becomes FE80:0:0:0:0:0:0:1.
                    if (!useIPv4 && !isIPv4) return host.substringBefore('%').uppercase()
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a SocketException, ends the search.
            e.printStackTrace()
        }
        // Also returned when no address of the asked family exists.
        return ""
    }
}
