/*
 * Awaits the deferreds in order on GlobalScope, yielding the first result that fails condition,
 * otherwise the last one before the end or a null result.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

fun <U, T : Collection<Deferred<U>>> T.pipeAsync(
    condition: suspend (U) -> Boolean = { true }
) = GlobalScope.async { single(iterator(), condition) }
