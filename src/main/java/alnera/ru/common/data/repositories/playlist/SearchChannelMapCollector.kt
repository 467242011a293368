/*
 * Maps each channel list from a search flow to one DataState. An empty list becomes DefaultError,
 * and any other list is wrapped in Data, then emitted downstream.
 */
package alnera.ru.common.data.repositories.playlist

import kotlinx.coroutines.flow.FlowCollector

import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.utils.DataState

internal class SearchChannelMapCollector<T>(
    private val unsafeFlow: FlowCollector<DataState<List<ChannelData>>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        value as List<ChannelData>

        val state = when {
            value.isNullOrEmpty() -> DataState.Error.DefaultError
            else -> DataState.Data(
                data = value
            )
        }

        unsafeFlow.emit(state)
    }

}
