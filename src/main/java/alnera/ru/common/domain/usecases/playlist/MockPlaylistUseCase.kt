/*
 * Exposes the playlist repository's stream of channel lists for a request, passing it the
 * time-difference flow.
 */
package alnera.ru.common.domain.usecases.playlist

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.models.playlist.RequestPlaylistData
import alnera.ru.common.domain.repositories.PlaylistRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import alnera.ru.common.domain.utils.DataState

class MockPlaylistUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    private val timeDiffUseCase: TimeDiffUseCase,
) {

    /**
     * The repository flow is returned untouched, so every DataState reaches the collector, Loading
     * included, with no filtering or timeout.
     */
    fun get(requestPlaylistData: RequestPlaylistData): Flow<DataState<List<ChannelData>>> {
        return playlistRepository.getPlaylist(
            timeDiffUseCase.getTimeDiffFlow(),
            requestPlaylistData = requestPlaylistData,
        )
    }
}
