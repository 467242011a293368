/*
 * Offers two ways to read the category list from the repository: invoke hands back the raw
 * DataState Flow for ongoing collection, while getCategory suspends until one settled state
 * arrives and returns just that.
 */
package alnera.ru.common.domain.usecases.playlist

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import alnera.ru.common.domain.models.playlist.CategoryData
import alnera.ru.common.domain.repositories.PlaylistRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import alnera.ru.common.domain.utils.DataState

class CategoryUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase
) : BasePlaylistUseCase(timeDiffUseCase) {
    
    // First state that is not Loading
    suspend fun getCategory(): DataState<List<CategoryData>> {
        // Each call starts a new collection; first() cancels it after the match and throws
        // NoSuchElementException if the flow completes while still Loading.
        return playlistRepository.getCategory().filter { it !is DataState.Loading }.first()
    }

    operator fun invoke(): Flow<DataState<List<CategoryData>>> {
        return playlistRepository.getCategory()
    }
}
