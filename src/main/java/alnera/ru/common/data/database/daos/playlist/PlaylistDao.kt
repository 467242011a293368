/*
 * Declares Room queries over the channel table. Its inserts replace conflicting rows, and its
 * reads are returned as Flows that re-emit when the table changes.
 */
package alnera.ru.common.data.database.daos.playlist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.playlist.ChannelEntity

@Dao
interface PlaylistDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(channelEntityList: List<ChannelEntity>)

    @Query("SELECT * FROM channel")
    fun getChannels(): Flow<List<ChannelEntity>>

    @Query("SELECT * FROM channel WHERE channel.channelId = :channelId LIMIT 1")
    fun getChannelById(channelId: Long): Flow<ChannelEntity?>

    /**
     * An empty channelIdList matches no rows and yields an empty list.
     */
    @Query("SELECT * FROM channel WHERE channelId IN (:channelIdList)")
    fun getListChannelsById(channelIdList: List<Long>): Flow<List<ChannelEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOneChannel(channelEntity: ChannelEntity)

    /**
     * Matches names that contain searchText anywhere, case-insensitively for ASCII under SQLite's
     * default LIKE; any % or _ in the text acts as a wildcard.
     */
    @Query("SELECT *  FROM channel WHERE channel.channelName LIKE '%' || :searchText || '%'")
    fun searchChannelByName(searchText: String): Flow<List<ChannelEntity>>

    @Query("DELETE FROM channel")
    suspend fun clearTable()
}
