/*
 * Maps each nullable channel from upstream to a DataState: null becomes
 * DataState.Error.DefaultError, and any other channel is emitted as data after a favourites
 * lookup.
 */
package alnera.ru.common.data.repositories.playlist

import kotlinx.coroutines.flow.FlowCollector
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.utils.DataState

class ChannelByIdCollector(
    private val collector: FlowCollector<DataState<ChannelData>>,
    private val repo: PlaylistRepositoryImpl,
    private val channelId: Long,
) : FlowCollector<ChannelData?> {

    override suspend fun emit(value: ChannelData?) {
        if (value == null) {
            collector.emit(DataState.Error.DefaultError)
            return
        }

        // Uses the constructor's channelId, not an id read from value, and queries it again on
        // every emission.
        val isFavorite = repo.favouritesLocalSource.isFavoriteChannel(channelId)

        // A false result keeps the channel's own isFavorite unchanged instead of resetting it.
        val preparedData = if (isFavorite) {
            value.copy(isFavorite = true)
        } else {
            value
        }

        collector.emit(DataState.Data(preparedData))
    }
}
