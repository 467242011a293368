/*
 * Returns the repository's playlist flow for a request, together with the time offset.
 */
package alnera.ru.common.usecases.playlist

import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.playlist.ChannelData
import alnera.ru.common.models.playlist.RequestPlaylistData
import alnera.ru.common.domain.repositories.PlaylistRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import alnera.ru.common.domain.utils.DataState
import javax.inject.Inject

class MockPlaylistUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    private val timeDiffUseCase: TimeDiffUseCase
) {
    fun get(requestPlaylistData: RequestPlaylistData): Flow<DataState<List<ChannelData>>> {
        // Passes the offset flow itself rather than its current value, so the repository gets
        // later offset changes too.
        return playlistRepository.getPlaylist(timeDiffUseCase.getTimeDiffFlow(), requestPlaylistData)
    }
}
