/*
 * Looks up one channel by id through the repository, either as a live DataState Flow via invoke or
 * as a single settled result via getChannelById.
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

class ChannelByIdUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase
) : BasePlaylistUseCase(timeDiffUseCase) {

    // First state that is not Loading
    suspend fun getChannelById(id: Long): DataState<ChannelData> {
        // Loading emissions are dropped; first() stops collecting at the first other state and
        // throws NoSuchElementException if none arrives before the flow completes.
        return playlistRepository.getChannelById(id).filter { it !is DataState.Loading }.first()
    }
    operator fun invoke(channelId: Long): Flow<DataState<ChannelData>> {
        return playlistRepository.getChannelById(channelId)
    }
}
