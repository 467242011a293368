/*
 * Keeps favourite channel rows for each profile, each with a sort position. Favourites are read in
 * ascending favSort order. getLastFavouriteSort returns the highest position, so a caller can
 * place a new favourite after it.
 */
package alnera.ru.ctv.Download.Data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Completable
import io.reactivex.Single
import alnera.ru.ctv.Download.Data.local.models.FavouriteData
import alnera.ru.domain.ProfileType

@Dao
interface FavouritesDao {

    @Query("DELETE FROM favourites_table WHERE channelId = :channelId AND profileType LIKE :profileType")
    fun deleteFavouriteChannel(channelId: Long, profileType: ProfileType): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveFavouriteChannel(channel: FavouriteData?): Completable?

    @Query("SELECT * FROM favourites_table WHERE isFav = 1 AND profileType LIKE :profileType ORDER BY favSort ASC")
    fun getFavouriteChannels(profileType: ProfileType): Single<List<FavouriteData?>?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateFavourites(favouriteData: FavouriteData?)

    /**
     * This updates rows matched by primary key and leaves out rows not yet in the table rather
     * than inserting them.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateFavourites(favouriteData: List<FavouriteData>): Completable

    /**
     * MAX over no rows gives SQL NULL, so a profile with no favourites yields no position.
     */
    @Query("SELECT MAX(favSort) FROM favourites_table WHERE profileType LIKE :profileType")
    fun getLastFavouriteSort(profileType: ProfileType): Single<Int?>?
}
