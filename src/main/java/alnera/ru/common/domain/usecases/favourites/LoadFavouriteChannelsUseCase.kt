/*
 * Triggers the repository's load of favourite channels and returns nothing; the time-diff use case
 * is only forwarded to the BasePlaylistUseCase constructor.
 */
package alnera.ru.common.domain.usecases.favourites

import javax.inject.Inject

import alnera.ru.common.domain.repositories.FavouriteChannelsRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import alnera.ru.common.domain.usecases.playlist.BasePlaylistUseCase

class LoadFavouriteChannelsUseCase @Inject constructor(
    private val favouriteChannelsRepository: FavouriteChannelsRepository,
    timeDiffUseCase: TimeDiffUseCase
): BasePlaylistUseCase(timeDiffUseCase) {

    /**
     * Suspends until the repository's load call returns.
     */
    suspend operator fun invoke() {
        favouriteChannelsRepository.loadFavouriteChannels()
    }
}
