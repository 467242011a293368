/*
 * Deletes one favourite channel by id through the favourites repository; TimeDiffUseCase is passed
 * only to the BasePlaylistUseCase superclass.
 */
package alnera.ru.common.usecases.favourites

import javax.inject.Inject
import alnera.ru.common.domain.repositories.FavouriteChannelsRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import alnera.ru.common.domain.usecases.playlist.BasePlaylistUseCase

class DeleteFavouriteChannelUseCase @Inject constructor(
    private val favouriteChannelsRepository: FavouriteChannelsRepository,
    timeDiffUseCase: TimeDiffUseCase
): BasePlaylistUseCase(timeDiffUseCase) {

    /**
     * Must run inside a coroutine and suspends until the repository delete returns.
     */
    suspend operator fun invoke(deletedId: Long) {
        favouriteChannelsRepository.deleteFavouriteChannel(deletedId)
    }
}
