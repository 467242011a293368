/*
 * Classifies the active network by its transport flags. VPN is checked first, so a VPN running
 * over Wi-Fi reports VPN. No connectivity service or no capabilities for the active network gives
 * NONE, and a network with none of the four checked transports gives OTHER.
 */
package alnera.ru.ctv.Others

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * The kind of connection the device is on, with the label the problem report's debug block shows.
 */
class NetworkManager {

    enum class ConnectionType(val string: String) {
        WIFI("Wi-Fi"),
        ETHERNET("Ethernet"),
        MOBILE("Mobile"),
        VPN("VPN"),
        OTHER("Other"),
        NONE("None")
    }

    companion object {
        fun getType(context: Context): ConnectionType {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return ConnectionType.NONE
            // getNetworkCapabilities returns null when there is no active network or it was just
            // lost, which maps to NONE.
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return ConnectionType.NONE
            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> ConnectionType.VPN
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WIFI
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionType.ETHERNET
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.MOBILE
                else -> ConnectionType.OTHER
            }
        }
    }
}
