package com.ralvofen.kinolenta.ui.tv.episodes

import android.os.SystemClock

/** Rejects episode switches that come within 150 ms of the last accepted one. */
internal class EpisodesTvSwitchThrottle {
    /**
     * Starting at zero means the first call always passes once uptime exceeds 150 ms.
     */
    private var lastAcceptedTimeMs: Long = 0L

    fun tryAccept(): Boolean {
        // Uptime does not jump with wall-clock changes, so the interval stays reliable.
        val now = SystemClock.uptimeMillis()
        // Example: accepted at 1000, rejected at 1149, accepted at 1150.
        if (now - lastAcceptedTimeMs < EPISODES_SWITCH_THROTTLE_MS) {
            return false
        }
        lastAcceptedTimeMs = now
        return true
    }
}
