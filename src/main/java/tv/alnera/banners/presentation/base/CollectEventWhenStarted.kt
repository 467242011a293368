package tv.alnera.banners.presentation.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Collects [sideEffects] while [owner] is at least started and hands each event not handled yet to
 * [action].
 */
fun <T> collectEventWhenStarted(
    owner: LifecycleOwner,
    sideEffects: Flow<SideEffect<T>>,
    action: suspend (T) -> Unit
) {
    // The launch ends when the owner is destroyed.
    owner.lifecycleScope.launch {
        // Collection is cancelled when the owner stops and starts again on the next start.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // The empty collect only drives the flow. onEachSideEffect does the work.
            sideEffects.onEachSideEffect(action).collect()
        }
    }
}
