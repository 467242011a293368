/*
 * Adapts a channel-list flow into a DataState flow by collecting the source through a new
 * ListChannelsByIdCollector, so empty lists reach collectors as DefaultError.
 */
package alnera.ru.common.data.repositories.playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.utils.DataState

class ListChannelsByIdFlow(
    private val source: Flow<List<ChannelData>>,
): Flow<DataState<List<ChannelData>>> {

    override suspend fun collect(collector: FlowCollector<DataState<List<ChannelData>>>) {
        source.collect(ListChannelsByIdCollector(collector))
    }
}
