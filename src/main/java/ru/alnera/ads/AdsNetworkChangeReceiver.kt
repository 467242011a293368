/*
 * Publishes, as a boolean state flow, whether the active network carries a VPN transport. The
 * constructor ties registration to the process lifecycle: the receiver registers on ON_START and
 * unregisters on ON_STOP, so broadcasts are only seen while the app is started. Each connectivity
 * broadcast re-reads the active network's capabilities and emits only when the result differs from
 * the stored value.
 */
package ru.alnera.ads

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

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

import ru.alnera.ads.utils.AdsLogger

// Tracks whether the active network goes through a VPN while the app is in the foreground
class AdsNetworkChangeReceiver(
    private val applicationContext: Context
) : BroadcastReceiver() {

    /**
     * Starts at false, so a VPN that is already active produces an emit of true on the first
     * broadcast after registration.
     */
    private val _vpnConnectStatus = MutableStateFlow(false)
    val vpnConnectStatus: Flow<Boolean> = _vpnConnectStatus

    init {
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

    private fun registerReceiver() {
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        applicationContext.registerReceiver(this, intentFilter)
    }

    private fun unregisterReceiver() {
        // Unregistering when not registered throws IllegalArgumentException, which is swallowed,
        // so a stray ON_STOP does no harm.
        try {
            applicationContext.unregisterReceiver(this)
        } catch (ex: IllegalArgumentException) {
            // Receiver not registered
        }
    }

    override fun onReceive(context: Context?, intent: Intent) {
        val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val network = cm.activeNetwork
        val capabilities = cm.getNetworkCapabilities(network)
        // With no active network the capabilities are null, and the stored status is left as it
        // was rather than reset to false.
        capabilities?.let {
            val currentVpnStatus = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
            if (_vpnConnectStatus.value != currentVpnStatus) {
                AdsLogger.e(TAG_LOG, "Текущий статус VPN соединения = $currentVpnStatus")
                // tryEmit on a MutableStateFlow never fails, because it only replaces the held
                // value.
                _vpnConnectStatus.tryEmit(currentVpnStatus)
            }
        }
    }
}
