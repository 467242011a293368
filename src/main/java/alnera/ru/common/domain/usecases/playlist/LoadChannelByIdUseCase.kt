/*
 * Loads one channel through the playlist repository and returns its DataState as a single
 * suspended result rather than a stream.
 */
package alnera.ru.common.domain.usecases.playlist

import javax.inject.Inject
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.models.playlist.RequestChannelData
import alnera.ru.common.domain.repositories.PlaylistRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import alnera.ru.common.domain.utils.DataState

class LoadChannelByIdUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase,
) : BasePlaylistUseCase(timeDiffUseCase) {

    /**
     * Two cases must be handled: the state kind, and a null channel inside it. The inherited
     * time-difference use case is not used.
     */
    suspend fun loadChannel(requestChannelData: RequestChannelData): DataState<ChannelData?> {
        return playlistRepository.loadChannelById(requestChannelData)
    }
}
