/*
 * Reads and writes the channel table, with every query filtered to one profile type. Flowable
 * queries re-emit whenever channel_table is written, while Single queries are one-shot lookups.
 * saveChannels swaps a profile's whole channel list by deleting and then inserting inside one
 * transaction.
 */
package alnera.ru.ctv.Download.Data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import alnera.ru.domain.ProfileType
import alnera.ru.ctv.Download.Domain.models.playlist.ChannelData

@Dao
interface ChannelsDao {

    /**
     * Room runs the query again and emits a new list after each write to channel_table, so
     * subscribers follow inserts, deletes and favourite changes.
     */
    @Query("SELECT * FROM channel_table WHERE profileType LIKE :profileType")
    fun getChannels(profileType: ProfileType): Flowable<List<ChannelData?>?>?

    @Query("SELECT COUNT(*) FROM channel_table WHERE profileType LIKE :profileType")
    fun getChannelsCount(profileType: ProfileType): Int

    /**
     * If no row matches, this Single fails with Room's EmptyResultSetException, while the list
     * variant below emits an empty list.
     */
    @Query("SELECT * FROM channel_table WHERE id=:channelId AND profileType LIKE :profileType")
    fun getChannelById(channelId: String, profileType: ProfileType): Single<ChannelData?>?

    @Query("SELECT * FROM channel_table WHERE id=:channelId AND profileType LIKE :profileType")
    fun getChannelByIdAsList(channelId: String, profileType: ProfileType): Single<List<ChannelData?>?>?

    @Query("SELECT id FROM channel_table WHERE id=:channelId AND profileType LIKE :profileType")
    fun isChannelExist(channelId: String, profileType: ProfileType): Single<List<ChannelData?>?>

    @Query("SELECT COUNT(id) as count FROM channel_table WHERE id=:channelId AND profileType LIKE :profileType")
    fun getChannelCountById(channelId: String, profileType: ProfileType): Single<Int?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(channels: List<ChannelData?>?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveChannel(channel: ChannelData?): Completable?

    @Query("DELETE FROM channel_table WHERE profileType LIKE :profileType")
    fun deleteChannels(profileType: ProfileType)

    /**
     * Both steps run in one transaction, so observers never see the profile's channels half
     * replaced, and a failed insert rolls back the delete.
     */
    @Transaction
    fun saveChannels(channels: List<ChannelData>, profileType: ProfileType) {
        // Clearing first drops channels missing from the new list, which an insert with REPLACE
        // alone would leave in place.
        deleteChannels(profileType)
        insert(channels)
    }

    @Query("SELECT * FROM channel_table WHERE profileType LIKE :profileType LIMIT 1")
    fun getFirstChannel(profileType: ProfileType): Single<List<ChannelData?>?>?

    @Query("SELECT * FROM channel_table WHERE isFavourite = 1 AND profileType LIKE :profileType")
    fun getFavouriteChannels(profileType: ProfileType): Flowable<List<ChannelData?>?>?
}
