/*
 * Converts each channel list from upstream into a DataState for the downstream collector.
 */
package alnera.ru.common.data.repositories.playlist

import kotlinx.coroutines.flow.FlowCollector
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.utils.DataState

class ListChannelsByIdCollector(
    private val collector: FlowCollector<DataState<List<ChannelData>>>
) : FlowCollector<List<ChannelData>> {

    override suspend fun emit(value: List<ChannelData>) {
        // An empty list counts as failure: [] yields DataState.Error.DefaultError, while one or
        // more channels are wrapped unchanged in DataState.Data.
        val result: DataState<List<ChannelData>> = if (value.isEmpty()) {
            DataState.Error.DefaultError
        } else {
            DataState.Data(value)
        }
        collector.emit(result)
    }
}
