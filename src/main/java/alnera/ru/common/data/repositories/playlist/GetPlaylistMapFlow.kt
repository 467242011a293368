/*
 * Wraps a channel-list flow as a cold flow of DataState values. Nothing runs until collect is
 * called, and each collection builds a fresh GetPlaylistMapCollector around the downstream
 * collector, so every upstream list yields one state.
 */
package alnera.ru.common.data.repositories.playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.models.playlist.RequestPlaylistData
import alnera.ru.common.domain.utils.DataState

internal class GetPlaylistMapFlow(
    private val upstream: Flow<List<ChannelData>>,
    private val repository: PlaylistRepositoryImpl,
    private val requestPlaylistData: RequestPlaylistData,
    private val timeDiff: Flow<Long>,
) : Flow<DataState<List<ChannelData>>> {
    override suspend fun collect(collector: FlowCollector<DataState<List<ChannelData>>>) {
        // Collection suspends for as long as the upstream flow stays active.
        upstream.collect(
            GetPlaylistMapCollector(
                unsafeFlow = collector,
                repository = repository,
                requestPlaylistData = requestPlaylistData,
                timeDiff = timeDiff,
            )
        )
    }
}
