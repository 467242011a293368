/*
 * Declares favourite channel storage: suspend calls load, add and delete by channel id, while the
 * list is observed as a flow of DataState.
 */
package alnera.ru.common.domain.repositories

import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.utils.DataState

interface FavouriteChannelsRepository {
    suspend fun loadFavouriteChannels()
    suspend fun addFavouriteChannel(favChannelId: Long)
    suspend fun deleteFavouriteChannel(favChannelId: Long)
    suspend fun deleteAllFavouriteChannels()
    fun getFavouriteChannels(): Flow<DataState<List<ChannelData>>>
}
