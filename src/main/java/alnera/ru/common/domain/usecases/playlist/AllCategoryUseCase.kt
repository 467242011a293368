/*
 * Exposes the repository's full category stream unchanged: invoke returns the Flow from
 * getAllCategories, so collectors see every DataState it emits, Loading states included, until the
 * repository's flow ends.
 */
package alnera.ru.common.domain.usecases.playlist

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.playlist.CategoryData
import alnera.ru.common.domain.repositories.PlaylistRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import alnera.ru.common.domain.utils.DataState

class AllCategoryUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase
) : BasePlaylistUseCase(timeDiffUseCase) {

    operator fun invoke(): Flow<DataState<List<CategoryData>>> {
        return playlistRepository.getAllCategories()
    }
}
