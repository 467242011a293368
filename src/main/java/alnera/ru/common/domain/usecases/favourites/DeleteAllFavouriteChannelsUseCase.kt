/*
 * Asks the repository to delete all favourite channels, with no arguments or checks here; the
 * time-diff use case is only forwarded to the BasePlaylistUseCase constructor.
 */
package alnera.ru.common.domain.usecases.favourites

import javax.inject.Inject

import alnera.ru.common.domain.repositories.FavouriteChannelsRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import alnera.ru.common.domain.usecases.playlist.BasePlaylistUseCase

class DeleteAllFavouriteChannelsUseCase @Inject constructor(
    private val favouriteChannelsRepository: FavouriteChannelsRepository,
    timeDiffUseCase: TimeDiffUseCase
): BasePlaylistUseCase(timeDiffUseCase) {

    /**
     * Suspends until the repository call returns and gives back nothing.
     */
    suspend operator fun invoke() {
        favouriteChannelsRepository.deleteAllFavouriteChannels()
    }
}
