/*
 * Starts loading a demo channel through the playlist repository, and inherits the time offset
 * handling of BasePlaylistUseCase.
 */
package alnera.ru.common.usecases.playlist

import alnera.ru.common.models.playlist.RequestDemoChannelData
import alnera.ru.common.domain.repositories.PlaylistRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import javax.inject.Inject

class LoadDemoChannelUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase
) :
    BasePlaylistUseCase(timeDiffUseCase) {

    /**
     * Suspends until the repository call returns and yields nothing.
     */
    suspend fun loadDemoChannel(data: RequestDemoChannelData) {
        playlistRepository.loadDemoChannel(data)
    }
}
