package com.ralvofen.rmpvast.internal.web.bridge

import java.util.Locale

/**
 * JS commands to the page's ad controller (`window.top.myAdController`) that carry values.
 */
internal object RmpJsCommands {
    /**
     * Every command goes to the top window's controller. Locale.US keeps a dot decimal, so 0.5
     * becomes "0.50" on any device locale.
     */
    private const val CONTROLLER = "window.top.myAdController"

    /** Volume from 0 to 1. */
    fun setVolume(volume: Float): String =
        "$CONTROLLER.setAdVolume(${String.format(Locale.US, "%.2f", volume.coerceIn(0f, 1f))})"

    /** Playback position and duration of the natively played creative, in milliseconds. */
    fun timeUpdate(positionMs: Long, durationMs: Long): String =
        "$CONTROLLER.timeUpdate($positionMs, $durationMs)"
}
