/*
 * Searches channels by name through PlaylistRepository and returns its state stream as is.
 */
package alnera.ru.common.domain.usecases.playlist

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.repositories.PlaylistRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import alnera.ru.common.domain.utils.DataState

class SearchChannelByNameUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase
) : BasePlaylistUseCase(timeDiffUseCase) {
    /**
     * Unlike the playlist use cases, this does not use the inherited time-difference flow, and it
     * does not filter out Loading states.
     */
    operator fun invoke(searchText: String): Flow<DataState<List<ChannelData>>> {
        return playlistRepository.searchChannelByName(searchText)
    }
}
