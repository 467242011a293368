package com.ralvofen.kinolenta.ads

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.reflect.KMutableProperty0

// Clears the stored continuation and resumes it once; returns false if none was stored.
fun <T> KMutableProperty0<CancellableContinuation<T>?>.consumeAndResume(value: T): Boolean {
    // Clearing before resuming means any later callback finds null and resumes nothing.
    val cont = get() ?: return false
    set(null)
    cont.resume(value)
    return true
}
