/*
 * Ends the player tracker's playback session with a NetworkLost reason whenever this
 * ConnectivityManager callback reports a lost network.
 */
package com.ralvofen.kinolenta.ui.player

import android.net.ConnectivityManager
import android.net.Network
import com.ralvofen.kinolenta.analytics.rum.types.PlaybackEndReason
import com.ralvofen.kinolenta.ui.player.analytics.rum.trackers.PlayerTracker

class PlaybackNetworkCallback(private val playerTracker: PlayerTracker) : ConnectivityManager.NetworkCallback() {
    override fun onLost(network: Network) {
        playerTracker.onPlaybackSessionEnd(PlaybackEndReason.NetworkLost)
    }
}
