/*
 * Exposes a search channel-list flow as a flow of DataState values. On each collection it routes
 * every upstream list through a new SearchChannelMapCollector, and it stays cold until collected.
 */
package alnera.ru.common.data.repositories.playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.utils.DataState

internal class SearchChannelMapFlow(
    private val upstream : Flow<List<ChannelData>>,
) : Flow<DataState<List<ChannelData>>> {
    override suspend fun collect(collector: FlowCollector<DataState<List<ChannelData>>>) {
        upstream.collect(
            SearchChannelMapCollector(
                unsafeFlow = collector
            )
        )
    }
}
