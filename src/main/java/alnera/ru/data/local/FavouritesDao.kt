package alnera.ru.data.local

import androidx.room.Dao
import alnera.ru.domain.models.FavouriteData
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow

@Dao
interface FavouritesDao {
    fun updateFavourites(favouriteData: List<FavouriteData>): Completable

    fun updateFavourites(favouriteData: FavouriteData)

    fun addChannel(favouriteData: FavouriteData): Completable

    fun saveFavouriteChannel(channel: FavouriteData): Completable

    suspend fun updateFavouritesCoroutine(favouriteData: List<FavouriteData>)

    suspend fun addChannelCoroutine(favouriteData: FavouriteData)

    fun getLastFavouriteSort(): Single<Int>

    fun getLastFavouriteSortAsList(): Single<List<Int>>

    fun getFavouritesCount(): Single<Int>

    fun getFavouriteChannels(): Single<List<FavouriteData>>

    fun getChannelById(channelId: Int): Single<List<FavouriteData>>

    fun isFavoritesExists(): Flowable<List<FavouriteData>>

    suspend fun getFavouritesCountCoroutine(): Int

    suspend fun getFavouriteChannelsCoroutine(): List<FavouriteData>

    suspend fun getChannelByIdCoroutine(channelId: Int): List<FavouriteData>

    fun isFavoritesExistsCoroutine(): Flow<List<FavouriteData>>

    fun deleteFavouriteChannel(channelId: Long): Completable

    suspend fun deleteFavouriteChannelCoroutine(channelId: Long)
}

