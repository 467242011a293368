/*
 * Wraps values in Event objects that hand their data out once, and builds MutableSharedFlow
 * instances carrying such events.
 */
package alnera.ru.ctv.ui.fragments.viewmodels

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 *  Conventional event class.
 */
open class Event<out T>(private val data: T) {
    var isConsumed = false
        private set

    /**
     * Returns the data on the first call and null afterwards; getData reads it without consuming.
     */
    fun getConsumedData(): T? =
        if (isConsumed) {
            null
        } else {
            isConsumed = true
            data
        }

    fun getData(): T = data
}

/**
 * With the default zero replay and zero buffer, an emit with no collectors drops the event.
 */
fun <T> EventSharedFlow(
    replay: Int = 0,
    extraBufferCapacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
): MutableSharedFlow<Event<T>> {
    return MutableSharedFlow<Event<T>>(replay = replay, extraBufferCapacity = extraBufferCapacity, onBufferOverflow = onBufferOverflow)
}

suspend fun <T> MutableSharedFlow<Event<T>>.emitEvent(value: T) = this.emit(Event(value))
