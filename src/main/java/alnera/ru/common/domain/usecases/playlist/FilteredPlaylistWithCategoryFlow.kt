/*
 * Flow of categorized channel-list states that hides DataState.Loading values by collecting its
 * upstream through FilteredPlaylistWithCategoryCollector.
 */
package alnera.ru.common.domain.usecases.playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import alnera.ru.common.domain.models.playlist.ChannelCategoryData
import alnera.ru.common.domain.utils.DataState

class FilteredPlaylistWithCategoryFlow(
    private val flow: Flow<DataState<List<ChannelCategoryData>>>,
) : Flow<DataState<List<ChannelCategoryData>>> {
    override suspend fun collect(collector: FlowCollector<DataState<List<ChannelCategoryData>>>) {
        // Filtering is applied per collection, so the upstream is collected anew on each call and
        // the emissions keep their order.
        flow.collect(
            FilteredPlaylistWithCategoryCollector(
                collector = collector
            )
        )
    }
}
