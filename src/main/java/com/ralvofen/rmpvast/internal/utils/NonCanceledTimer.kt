/*
 * Calls onTick in the given scope at once and then roughly every second until stop cancels the
 * loop; calling start while it runs changes nothing.
 */
package com.ralvofen.rmpvast.internal.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class NonCanceledTimer(
    private val scope: CoroutineScope,
    private val onTick: () -> Unit,
) {

    private var job: Job? = null

    fun start() {
        // A running timer is not restarted.
        if (job?.isActive == true) return
        job = scope.launch {
            while (isActive) {
                onTick()
                // Stop takes effect at this delay, so an onTick already in progress still
                // finishes.
                delay(INTERVAL_MS.toDuration(DurationUnit.MILLISECONDS))
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }

    private companion object {
        const val INTERVAL_MS = 1000L
    }
}
