@file:JvmName("SideEffectKt")

package tv.alnera.banners.presentation.base

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/** Runs [action] only for side effects that have not been handled yet. */
fun <T> Flow<SideEffect<T>>.onEachSideEffect(
    action: suspend (T) -> Unit
): Flow<SideEffect<T>> = onEach {
    // The first collector marks the event handled; later collectors see null and skip it.
    it.getContentIfNotHandled()?.let { event ->
        action(event)
    }
}
