/*
 * Tracks whether the device has a Wi-Fi, cellular or Ethernet network and publishes the answer as
 * a flow of booleans. Lifecycle callbacks set up in init register the one instance for
 * connectivity broadcasts when the app process comes to the foreground, and unregister it when the
 * process goes to the background. Each broadcast queries the active network again and stores the
 * result in a state flow. Callers can collect that flow or read its current value directly.
 */
package alnera.ru.common.data.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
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
    @ApplicationContext private val context: Context,
) : BroadcastReceiver() {

    /**
     * Starts as true, so until the first broadcast arrives both connected and isConnectedNow
     * report a connection.
     */
    private val _connected = MutableStateFlow(true)
    val connected: Flow<Boolean> = _connected

    init {
        // Listen for connectivity changes only while the app is in the foreground
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onAppForeground() {
                registerReceiver()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onAppBackground() {
                unregisterReceiver()
            }
        })
    }

    fun isConnectedNow(): Boolean = _connected.value

    private fun registerReceiver() {
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(this, filter)
    }

    private fun unregisterReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so a
        // stop event with no matching start is logged instead of crashing.
        try {
            context.unregisterReceiver(this)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val connectivityManager = this.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        // With no active network the answer is false; a network that has none of the three
        // transports also counts as disconnected.
        val isConnected = if (network != null) {
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
        } else {
            false
        }
        // tryEmit on a state flow always succeeds, and a value equal to the current one is not
        // delivered again to collectors.
        _connected.tryEmit(isConnected)
    }
}
