package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.Deferred

/**
 * Awaits items in order and returns the first one the condition rejects; if every item passes, the
 * last one is returned, and null when the iterator is empty.
 */
suspend fun <U> single(
    iterator: Iterator<Deferred<U>>,
    condition: suspend (U) -> Boolean
): U? {
    // A null awaited value also ends the search with null, the same as an exhausted iterator.
    val item = iterator.takeIf(Iterator<Deferred<U>>::hasNext)
        ?.next()?.await() ?: return null
    if (!condition(item)) return item
    // Falls back to this item when the rest of the iterator yields nothing
    return single(iterator, condition) ?: item
}
