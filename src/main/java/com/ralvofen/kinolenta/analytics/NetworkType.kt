package com.ralvofen.kinolenta.analytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Kind of the active network for analytics: "wifi", "cellular", "ethernet", "other", or "none"
 * when there is no connection.
 */
fun getNetworkType(context: Context): String {
    // With no active network the capabilities come back null, which also reads as "none".
    val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        ?: return "none"
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        ?: return "none"
    // First match wins, so a network carrying both Wi-Fi and cellular transports reports "wifi".
    return when {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
        else -> "other"
    }
}
