/*
 * Fetches the channel playlist from PlaylistRepository together with the inherited time-difference
 * flow; getPlaylist yields one settled result, and invoke yields the full state stream.
 */
package alnera.ru.common.domain.usecases.playlist

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.models.playlist.RequestPlaylistData
import alnera.ru.common.domain.repositories.PlaylistRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import alnera.ru.common.domain.utils.DataState

class PlaylistUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase
) : BasePlaylistUseCase(timeDiffUseCase) {

    // Returns the first playlist state that is not a loading state
    suspend fun getPlaylist(
        requestPlaylistData: RequestPlaylistData
    ): DataState<List<ChannelData>> {
        // first() returns the first non-Loading state and then cancels collection; if the upstream
        // ends having sent only Loading states, first() throws NoSuchElementException.
        return FilteredPlaylistFlow(
            playlistRepository.getPlaylist(timeDiffUseCase.getTimeDiffFlow(), requestPlaylistData)
        ).first()
    }

    /**
     * Unlike getPlaylist, Loading states are passed through here, so callers must handle them.
     */
    operator fun invoke(requestPlaylistData: RequestPlaylistData): Flow<DataState<List<ChannelData>>> {
        return playlistRepository.getPlaylist(
            timeDiffUseCase.getTimeDiffFlow(), requestPlaylistData
        )
    }
}
