/*
 * Reads and edits the user's favourite channels through Room DAOs, exposing them as ChannelData
 * flows. Each favourite is marked isFavorite and, when a favourite category row exists, moved
 * under that category. New favourites take a position equal to the current favourite count.
 */
package alnera.ru.common.data.repositories.favourites.sources.local

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import alnera.ru.common.data.database.daos.playlist.FavouriteChannelDao
import alnera.ru.common.data.database.daos.playlist.category.CategoryDao
import alnera.ru.common.data.database.entities.playlist.FavouriteChannelEntity
import alnera.ru.common.data.utils.playlist.mapListToChannelModel
import alnera.ru.common.data.utils.playlist.mapToCategoryData
import alnera.ru.common.domain.models.playlist.CategoryData
import alnera.ru.common.domain.models.playlist.ChannelData

class FavouritesLocalSource @Inject constructor(
    private val favouriteChannelDao: FavouriteChannelDao,
    val categoryDao: CategoryDao,
) {
    // Favourite channels are moved into the favourite category when it exists
    fun getFavouriteChannels(): Flow<List<ChannelData>> = favouriteChannelDao.getFavouriteChannels().map { channels ->
        val categoryData = categoryDao.getFavoriteCategory()?.mapToCategoryData()
        channels.mapListToChannelModel().map { channel ->
            channel.copy(categoryId = categoryData?.id ?: channel.categoryId, isFavorite = true)
        }
    }

    suspend fun getFavoriteCategory(): CategoryData? = categoryDao.getFavoriteCategory()?.mapToCategoryData()

    suspend fun isFavoriteChannel(channelId: Long): Boolean = favouriteChannelDao.isFavoriteChannel(channelId)

    suspend fun addFavouriteChannel(favChannelId: Long) {
        // With three favourites already stored, the new one gets position 3, which puts it after
        // the existing ones if positions run from 0.
        val newPosition = favouriteChannelDao.getCount()
        val favouriteChannel = FavouriteChannelEntity(
            favChannelId = favChannelId,
            position = newPosition,
        )
        favouriteChannelDao.insertOneFavouriteChannel(favouriteChannel)
    }

    suspend fun deleteFavouriteChannel(favChannelId: Long) {
        // The row is keyed by favChannelId, the same id passed to addFavouriteChannel.
        favouriteChannelDao.deleteFavouriteChannel(favChannelId)
    }

    suspend fun deleteAllFavouriteChannels() {
        favouriteChannelDao.deleteAllFavouriteChannels()
    }

}
