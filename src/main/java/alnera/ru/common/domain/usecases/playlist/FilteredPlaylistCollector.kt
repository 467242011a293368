/*
 * Wraps a FlowCollector and drops DataState.Loading values before they reach it.
 */
package alnera.ru.common.domain.usecases.playlist

import kotlinx.coroutines.flow.FlowCollector
import alnera.ru.common.domain.utils.DataState

class FilteredPlaylistCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {

    // Skips loading states, passes everything else downstream
    override suspend fun emit(value: T) {
        // The check runs at runtime on any T, so values that are not DataState at all also pass.
        if (value !is DataState.Loading) {
            collector.emit(value)
        }
    }
}
