/*
 * Collects flows from a fragment only while its view is at least STARTED, cancelling on stop and
 * starting collection afresh each time it starts again.
 */
package alnera.ru.common.ui.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

fun <T> Fragment.collectWhenStarted(
    flow: Flow<T>,
    collector: suspend (T) -> Unit,
) {
    repeatOnLifecycleStarted {
        flow.collect(collector)
    }
}

fun <T : Any> Fragment.collectEventWhenStarted(
    flow: Flow<SideEffect<out T>>,
    collector: suspend (T) -> Unit,
) {
    repeatOnLifecycleStarted {
        // Bare collect() only drives the flow so that onEachSideEffect invokes collector.
        flow.onEachSideEffect { collector(it) }.collect()
    }
}

private fun Fragment.repeatOnLifecycleStarted(
    collector: suspend () -> Unit
) {
    // Call only while the fragment has a view; viewLifecycleOwner throws otherwise.
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(state = Lifecycle.State.STARTED) {
            collector()
        }
    }
}
