package alnera.ru.ctv.ui.ext

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import alnera.ru.ctv.ui.fragments.viewmodels.Event

/**
 * Collects [flow] while the fragment's view is at least started; collection stops in the
 * background and starts again on return.
 */
fun <T> Fragment.collectWhenStarted(flow: Flow<T>, action: suspend (T) -> Unit) {
    // Bound to viewLifecycleOwner, which throws when there is no view, so call this between
    // onCreateView and onDestroyView. Collection ends when the view is destroyed.
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect { action(it) }
        }
    }
}

/**
 * Like [collectWhenStarted] for one-off events: each event is handed on once, consumed.
 */
fun <T> Fragment.collectEventWhenStarted(flow: Flow<Event<T>>, action: suspend (T) -> Unit) {
    // Nothing is handed on when getConsumedData gives null.
    collectWhenStarted(flow) { event ->
        event.getConsumedData()?.let { action(it) }
    }
}
