/*
 * Removes one favourite channel by id through a single repository call, and the time-diff use case
 * is only forwarded to the BasePlaylistUseCase constructor.
 */
package alnera.ru.common.domain.usecases.favourites

import javax.inject.Inject

import alnera.ru.common.domain.repositories.FavouriteChannelsRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import alnera.ru.common.domain.usecases.playlist.BasePlaylistUseCase

class DeleteFavouriteChannelUseCase @Inject constructor(
    private val favouriteChannelsRepository: FavouriteChannelsRepository,
    timeDiffUseCase: TimeDiffUseCase
): BasePlaylistUseCase(timeDiffUseCase) {

    /**
     * Nothing checks the id here, so how an id that is not a favourite is treated rests with the
     * repository.
     */
    suspend operator fun invoke(favChannelId: Long) {
        favouriteChannelsRepository.deleteFavouriteChannel(favChannelId)
    }
}
