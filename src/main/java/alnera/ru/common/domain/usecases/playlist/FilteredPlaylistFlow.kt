/*
 * Flow of channel-list states that collects its upstream through FilteredPlaylistCollector, so
 * Loading states never reach the caller.
 */
package alnera.ru.common.domain.usecases.playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.utils.DataState

class FilteredPlaylistFlow(
    private val flow: Flow<DataState<List<ChannelData>>>
) : Flow<DataState<List<ChannelData>>> {
    override suspend fun collect(collector: FlowCollector<DataState<List<ChannelData>>>) {
        // Each collect call collects the upstream again with a fresh wrapper, and nothing is
        // cached between collections.
        flow.collect(
            FilteredPlaylistCollector(
                collector = collector
            )
        )
    }
}
