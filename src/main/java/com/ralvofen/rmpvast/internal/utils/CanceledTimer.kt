/*
 * Runs onFinish once, timeoutMs after start, in the given scope; calling start again replaces the
 * pending countdown, and cancel drops it without firing.
 */
package com.ralvofen.rmpvast.internal.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class CanceledTimer(
    private val scope: CoroutineScope,
    private val timeoutMs: Long,
    private val onFinish: () -> Unit,
) {

    private var job: Job? = null

    fun start() {
        cancel()
        job = scope.launch {
            delay(timeoutMs.toDuration(DurationUnit.MILLISECONDS))
            // Cleared first so that a cancel or start made from within onFinish leaves this
            // coroutine alone.
            job = null
            onFinish()
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
    }
}
