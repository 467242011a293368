/*
 * Limits feed switches by uptime: a call passes only if FEED_SWITCH_THROTTLE_MS has elapsed since
 * the last accepted one, and rejected calls don't restart the wait.
 */
package com.ralvofen.kinolenta.ui.tv.feed

import android.os.SystemClock

internal class FeedTvSwitchThrottle {
    private var lastAcceptedTimeMs = 0L

    fun tryAccept(): Boolean {
        val now = SystemClock.uptimeMillis()
        if (now - lastAcceptedTimeMs < FEED_SWITCH_THROTTLE_MS) return false
        lastAcceptedTimeMs = now
        return true
    }
}
