/*
 * Searches categorized channels by name through PlaylistRepository and hands back the repository's
 * state stream unchanged.
 */
package alnera.ru.common.domain.usecases.playlist

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.playlist.ChannelCategoryData
import alnera.ru.common.domain.repositories.PlaylistRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import alnera.ru.common.domain.utils.DataState

class SearchChannelWithCategoryByNameUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase
) : BasePlaylistUseCase(timeDiffUseCase) {
    /**
     * The search text goes to the repository unmodified; the inherited TimeDiffUseCase is not
     * consulted, and Loading states reach the caller.
     */
    operator fun invoke(searchText: String): Flow<DataState<List<ChannelCategoryData>>> {
        return playlistRepository.searchChannelWithCategoryByName(searchText)
    }
}
