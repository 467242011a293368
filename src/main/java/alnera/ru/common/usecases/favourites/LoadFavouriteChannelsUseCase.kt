/*
 * Triggers loading of the favourite channel list through the repository; TimeDiffUseCase is passed
 * only to the BasePlaylistUseCase superclass.
 */
package alnera.ru.common.usecases.favourites

import javax.inject.Inject
import alnera.ru.common.domain.repositories.FavouriteChannelsRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import alnera.ru.common.domain.usecases.playlist.BasePlaylistUseCase

/** Загрузить список любимых каналов */
class LoadFavouriteChannelsUseCase @Inject constructor(
    private val favouriteChannelsRepository: FavouriteChannelsRepository,
    timeDiffUseCase: TimeDiffUseCase
): BasePlaylistUseCase(timeDiffUseCase) {

    /**
     * Returns Unit, so callers must read the loaded channels from the repository side rather than
     * from this call.
     */
    suspend operator fun invoke() {
        favouriteChannelsRepository.loadFavouriteChannels()
    }
}
