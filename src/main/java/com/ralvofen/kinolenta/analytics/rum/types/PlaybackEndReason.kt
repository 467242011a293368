/*
 * Lists the fixed reasons a playback session can end, each a singleton whose reason property holds
 * its lowercase snake_case string.
 */
package com.ralvofen.kinolenta.analytics.rum.types

/**
 * As data objects, toString yields the object name (for example "Completed"), not reason, so the
 * string value must be read from reason.
 */
sealed class PlaybackEndReason(val reason: String) {
    data object Completed : PlaybackEndReason("completed")
    data object UserExit : PlaybackEndReason("user_exit")
    data object UserNext : PlaybackEndReason("user_next")
    data object UserPauseTimeout : PlaybackEndReason("user_pause_timeout")
    data object AppBackground : PlaybackEndReason("app_background")
    data object AppTerminated : PlaybackEndReason("app_terminated")
    data object NetworkLost : PlaybackEndReason("network_lost")
    data object PlaybackError : PlaybackEndReason("playback_error")
    data object Unknown : PlaybackEndReason("unknown")
}
