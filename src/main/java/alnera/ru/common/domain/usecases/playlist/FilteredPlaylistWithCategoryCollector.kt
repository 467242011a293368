/*
 * Same filtering as FilteredPlaylistCollector, used for categorized playlists: DataState.Loading
 * values are dropped and all others are forwarded to the wrapped collector.
 */
package alnera.ru.common.domain.usecases.playlist

import kotlinx.coroutines.flow.FlowCollector
import alnera.ru.common.domain.utils.DataState

class FilteredPlaylistWithCategoryCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {

    // Skips loading states, passes everything else downstream
    override suspend fun emit(value: T) {
        if (value !is DataState.Loading) {
            collector.emit(value)
        }
    }
}
