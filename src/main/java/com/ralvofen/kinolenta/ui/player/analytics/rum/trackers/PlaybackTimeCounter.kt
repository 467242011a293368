/*
 * Adds up wall-clock playing time from a stream of isPlaying changes. Repeated values are ignored,
 * so only a true-to-false transition adds time. finalizeWatchTimeMs closes an open run and returns
 * the total.
 */
package com.ralvofen.kinolenta.ui.player.analytics.rum.trackers

class PlaybackTimeCounter {
    private var totalMs: Long = 0
    private var startMs: Long = 0
    private var isPlayingNow: Boolean = false

    fun reset() {
        totalMs = 0
        startMs = 0
        isPlayingNow = false
    }

    fun onIsPlayingChanged(isPlaying: Boolean) {
        val now = System.currentTimeMillis()
        when {
            // Example: true at 1000, true again at 1200 and false at 1500 adds 500, not 300.
            isPlaying && !isPlayingNow -> {
                isPlayingNow = true
                startMs = now
            }
            !isPlaying && isPlayingNow -> {
                isPlayingNow = false
                totalMs += (now - startMs)
            }
        }
    }

    fun finalizeWatchTimeMs(): Long {
        if (isPlayingNow) {
            isPlayingNow = false
            totalMs += (System.currentTimeMillis() - startMs)
        }
        return totalMs
    }
}
