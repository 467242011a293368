/*
 * Measures buffering intervals with the system wall clock and adds them to a running total. Calls
 * are meant to alternate startBuffering then endBuffering. finalizeTotalMs closes any open
 * interval and returns the sum, and reset clears all state.
 */
package com.ralvofen.kinolenta.ui.player.analytics.rum.trackers

class BufferingTimeCounter {
    private var totalMs: Long = 0
    private var startMs: Long = 0
    private var isBuffering: Boolean = false

    fun reset() {
        totalMs = 0
        startMs = 0
        isBuffering = false
    }

    fun startBuffering(): BufferingStart? {
        // A second start while already buffering returns null and keeps the first start time.
        if (isBuffering) return null
        isBuffering = true
        startMs = System.currentTimeMillis()
        return BufferingStart(startMs)
    }

    fun endBuffering(): BufferingEnd? {
        if (!isBuffering) return null
        isBuffering = false
        val end = System.currentTimeMillis()
        val duration = end - startMs
        totalMs += duration
        return BufferingEnd(endTimeMs = end, durationMs = duration)
    }

    fun finalizeTotalMs(): Long {
        if (isBuffering) {
            isBuffering = false
            // An interval still open is counted up to now: a start at 1000 and a finalize at 1600
            // adds 600.
            totalMs += System.currentTimeMillis() - startMs
        }
        return totalMs
    }
}
