/*
 * Fetches several channels by a list of ids from the repository: invoke returns the DataState Flow
 * as is, while getPlaylist waits for one settled state and unwraps it into a plain list.
 */
package alnera.ru.common.domain.usecases.playlist

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.repositories.PlaylistRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import alnera.ru.common.domain.utils.DataState

class ChannelsListByIdUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase
) : BasePlaylistUseCase(timeDiffUseCase) {

    operator fun invoke(channelIdList: List<Long>): Flow<DataState<List<ChannelData>>> {
        return playlistRepository.getListChannelsById(channelIdList)
    }

    // Channels of the first non-Loading state; empty unless it carries data
    suspend fun getPlaylist(channelIdList: List<Long>): List<ChannelData> {
        val playlist: MutableList<ChannelData> = ArrayList()
        // first() ends collection at the first non-Loading state and throws NoSuchElementException
        // if the flow completes without one.
        val channels = playlistRepository.getListChannelsById(channelIdList)
            .filter { it !is DataState.Loading }
            .first()
        // Only Data contributes items; any other settled state returns the same empty list as a
        // Data state with no channels.
        if (channels is DataState.Data) {
            playlist.addAll(channels.item)
        }

        return playlist
    }
}
