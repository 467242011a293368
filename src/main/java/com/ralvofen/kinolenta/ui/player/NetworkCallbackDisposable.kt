/*
 * Unregisters a network callback when a Compose DisposableEffect is disposed.
 */
package com.ralvofen.kinolenta.ui.player

import android.net.ConnectivityManager
import androidx.compose.runtime.DisposableEffectResult

class NetworkCallbackDisposable(
    private val connectivityManager: ConnectivityManager?,
    private val callback: ConnectivityManager.NetworkCallback,
) : DisposableEffectResult {
    override fun dispose() {
        // Any exception from unregistering is swallowed, and a null manager turns disposal into a
        // no-op.
        runCatching {
            connectivityManager?.unregisterNetworkCallback(callback)
        }
    }
}
