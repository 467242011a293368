/*
 * Exposes a nullable-channel flow as a DataState flow: each collection wraps the downstream
 * collector in a ChannelByIdCollector bound to this repository and channelId, which handles nulls
 * and favourites.
 */
package alnera.ru.common.data.repositories.playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.utils.DataState

class ChannelByIdFlow(
    private val source: Flow<ChannelData?>,
    private val repo: PlaylistRepositoryImpl,
    private val channelId: Long
): Flow<DataState<ChannelData>> {

    override suspend fun collect(collector: FlowCollector<DataState<ChannelData>>) {
        source.collect(ChannelByIdCollector(collector, repo, channelId))
    }
}
