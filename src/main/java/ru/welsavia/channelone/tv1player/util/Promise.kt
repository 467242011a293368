/*
 * Hands a single value or error from callback code to a coroutine suspended in await(). If emmit
 * or emmitThrow runs before await, the result is stored, and await then resumes at once. A stored
 * error takes precedence over a stored value. After await has registered its continuation, emits
 * resume it directly and are dropped once it is no longer active. cancel() cancels the waiting
 * coroutine.
 */
package ru.welsavia.channelone.tv1player.util

import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

class Promise<T> {
    private var continuation: CancellableContinuation<T>? = null
    private var breakawayValue: BreakawayValue<T>? = null
    private var breakawayThrowable: BreakawayValue<Throwable>? = null

    suspend fun await(): T {
        return coroutineScope {
            try {
                suspendCancellableCoroutine {
                    continuation = it
                    // A stored throwable wins over any stored value. If nothing is stored, the
                    // coroutine stays suspended until an emit.
                    if (it.isActive) {
                        if (breakawayThrowable == null) {
                            breakawayValue?.let { value ->
                                it.resume(value.value)
                            }
                        } else {
                            it.resumeWithException(breakawayThrowable!!.value)
                        }
                    }
                }
            } catch (e : Exception) {
                // Every exception, cancellation included, is printed and then rethrown unchanged.
                e.printStackTrace()
                throw e
            }
        }
    }

    fun cancel() {
        if (continuation?.isActive == true) {
            if (continuation?.isCancelled == false)
                continuation?.cancel(CancellationException())
        }
    }

    fun emmit(value: T) {
        if (continuation == null) {
            // No waiter yet, so the value is kept for the next await call.
            breakawayValue = BreakawayValue(value)
        } else {
            // Resuming an already completed continuation would throw IllegalStateException, so
            // late emits are ignored.
            if (continuation?.isActive == false)
                return

            continuation?.resume(value)
        }
    }

    fun emmitThrow(e: Throwable) {
        if (continuation == null) {
            breakawayThrowable = BreakawayValue(e)
        } else {
            if (continuation?.isActive == false)
                return

            continuation?.resumeWithException(e)
        }
    }

    /**
     * The wrapper tells a stored null T apart from nothing stored at all.
     */
    private data class BreakawayValue<T>(val value: T)

}
