/*
 * Single-method interface, writable as a lambda, that builds a PlayerTracker wired to the given
 * RUMEventListener.
 */
package com.ralvofen.kinolenta.ui.player.analytics

import com.ralvofen.kinolenta.ui.player.analytics.rum.listeners.RUMEventListener
import com.ralvofen.kinolenta.ui.player.analytics.rum.trackers.PlayerTracker

fun interface PlayerTrackerFactory {
    fun create(reporter: RUMEventListener): PlayerTracker
}
