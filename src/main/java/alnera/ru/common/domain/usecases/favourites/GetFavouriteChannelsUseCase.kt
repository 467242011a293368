/*
 * Exposes the favourite channels by returning the repository's flow of DataState lists unchanged.
 * Unlike the add, delete and load use cases, this one is not suspend, because it only hands over
 * the flow and callers must collect it to get any state.
 */
package alnera.ru.common.domain.usecases.favourites

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.repositories.FavouriteChannelsRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import alnera.ru.common.domain.usecases.playlist.BasePlaylistUseCase
import alnera.ru.common.domain.utils.DataState

class GetFavouriteChannelsUseCase @Inject constructor(
    private val favouriteChannelsRepository: FavouriteChannelsRepository,
    timeDiffUseCase: TimeDiffUseCase
): BasePlaylistUseCase(timeDiffUseCase) {

    operator fun invoke(): Flow<DataState<List<ChannelData>>> =
        favouriteChannelsRepository.getFavouriteChannels()
}
