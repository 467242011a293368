/*
 * Categorized counterpart of PlaylistUseCase: fetches channel categories from PlaylistRepository
 * with the inherited time-difference flow, either as one settled result or as a raw state stream.
 */
package alnera.ru.common.domain.usecases.playlist

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import alnera.ru.common.domain.models.playlist.ChannelCategoryData
import alnera.ru.common.domain.models.playlist.RequestPlaylistData
import alnera.ru.common.domain.repositories.PlaylistRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import alnera.ru.common.domain.utils.DataState

class PlaylistWithCategoryUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase
) : BasePlaylistUseCase(timeDiffUseCase) {

    // Returns the first categorized playlist state that is not a loading state
    suspend fun getPlaylistWithCategory(requestPlaylistData: RequestPlaylistData): DataState<List<ChannelCategoryData>> {
        // first() stops collection at the first non-Loading state and throws
        // NoSuchElementException if the upstream completes without one.
        return FilteredPlaylistWithCategoryFlow(
            flow = playlistRepository.getPlaylistWithCategory(
                timeDiffUseCase.getTimeDiffFlow(),
                requestPlaylistData
            )
        ).first()
    }

    /**
     * Returns the repository flow unfiltered, with Loading states included; getTimeDiffFlow is
     * called again on every call.
     */
    fun getPlaylistWithCategoryFlow(requestPlaylistData: RequestPlaylistData): Flow<DataState<List<ChannelCategoryData>>> {
        return playlistRepository.getPlaylistWithCategory(
            timeDiffUseCase.getTimeDiffFlow(),
            requestPlaylistData
        )
    }
}
