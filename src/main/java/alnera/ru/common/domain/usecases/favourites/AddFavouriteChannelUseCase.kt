/*
 * Adds one channel to the favourites by passing its id straight to the repository, with no checks
 * here; the time-diff use case is only forwarded to the BasePlaylistUseCase constructor.
 */
package alnera.ru.common.domain.usecases.favourites

import javax.inject.Inject

import alnera.ru.common.domain.repositories.FavouriteChannelsRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import alnera.ru.common.domain.usecases.playlist.BasePlaylistUseCase

class AddFavouriteChannelUseCase @Inject constructor(
    private val favouriteChannelsRepository: FavouriteChannelsRepository,
    timeDiffUseCase: TimeDiffUseCase
): BasePlaylistUseCase(timeDiffUseCase) {

    /**
     * Suspends until the repository returns, and any exception it throws reaches the caller.
     */
    suspend operator fun invoke(favChannelId: Long) {
        favouriteChannelsRepository.addFavouriteChannel(favChannelId)
    }
}
