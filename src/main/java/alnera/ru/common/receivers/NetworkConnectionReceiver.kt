/*
 * Keeps a live yes/no view of network availability for the whole app. The single instance watches
 * the process lifecycle and registers itself for connectivity broadcasts on foreground and
 * unregisters on background, so updates arrive only while the app is visible. Each broadcast makes
 * onReceive query ConnectivityManager and write the verdict into one state flow. Both the
 * connected flow and isConnectedNow read that flow.
 */
package alnera.ru.common.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

@Singleton
class NetworkConnectionReceiver @Inject constructor(
    @ApplicationContext private val context: Context
) : BroadcastReceiver() {

    /**
     * Starts as true, so callers assume a connection until the first broadcast says otherwise.
     * StateFlow skips equal consecutive values, so collectors see only changes.
     */
    private val _connected = MutableStateFlow(true)
    val connected: Flow<Boolean> = _connected

    init {
        // ProcessLifecycleOwner sends ON_START/ON_STOP for the app as a whole, not per activity,
        // so registration follows the app's visibility.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onAppBackground() {
                unregisterReceiver()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onAppForeground() {
                registerReceiver()
            }
        })
    }

    private fun registerReceiver() {
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(this, filter)
    }

    private fun unregisterReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        // Catching it lets a stop without a matching start pass without crashing.
        try {
            context.unregisterReceiver(this)
        } catch (error: IllegalArgumentException) {
            error.printStackTrace()
        }
    }

    fun isConnectedNow(): Boolean {
        return _connected.value
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Stays false unless a check below proves a connection. On API 23 and up, only a Wi-Fi,
        // cellular or Ethernet transport counts; a missing active network, missing capabilities or
        // any other transport leaves it false.
        var isConnected = false
        val connectivityManager: ConnectivityManager =
            this.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = connectivityManager.activeNetwork
            if (activeNetwork != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                if (capabilities != null) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        isConnected = true
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        isConnected = true
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        isConnected = true
                    }
                }
            }
        } else {
            // Below API 23, the deprecated NetworkInfo is used, and null info counts as
            // disconnected.
            @Suppress("DEPRECATION")
            val network = connectivityManager.activeNetworkInfo
            isConnected = network?.isConnected == true
        }

        // On a MutableStateFlow, tryEmit always succeeds and replaces the value.
        _connected.tryEmit(isConnected)
    }
}
