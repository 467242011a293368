/*
 * Suspends while the playlist repository loads the demo channel for the request. It returns
 * nothing, so the outcome must be read elsewhere, and repository exceptions propagate to the
 * caller.
 */
package alnera.ru.common.domain.usecases.playlist

import javax.inject.Inject
import alnera.ru.common.domain.models.playlist.RequestDemoChannelData
import alnera.ru.common.domain.repositories.PlaylistRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase

class LoadDemoChannelUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase,
) : BasePlaylistUseCase(timeDiffUseCase) {

    suspend fun loadDemoChannel(requestDemoChannelData: RequestDemoChannelData) {
        playlistRepository.loadDemoChannel(requestDemoChannelData)
    }
}
