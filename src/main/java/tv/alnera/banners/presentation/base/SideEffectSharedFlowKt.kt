/*
 * Creates the SharedFlow behind view model side effects and wraps each emitted value in a new,
 * unhandled SideEffect.
 */
@file:JvmName("SideEffectSharedFlowKt")

package tv.alnera.banners.presentation.base

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

internal fun <T> SideEffectSharedFlow(
    replay: Int = 0,
    extraBufferCapacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
): MutableSharedFlow<SideEffect<T>> {
    // By default nothing is replayed or buffered, so an emit made with no collector is dropped.
    return MutableSharedFlow(
        replay = replay,
        extraBufferCapacity = extraBufferCapacity,
        onBufferOverflow = onBufferOverflow
    )
}

internal suspend fun <T> MutableSharedFlow<SideEffect<T>>.emitSideEffect(value: T) {
    emit(SideEffect(value))
}
