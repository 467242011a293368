package alnera.ru.domain.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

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
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return TYPE_NOT_CONNECTED
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return TYPE_NOT_CONNECTED
        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return TYPE_NOT_CONNECTED
        return if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) TYPE_MOBILE else TYPE_WIFI
    }
}
