/*
 * Room access to the channel_cache table, which is used as a single-row cache: rows are replaced
 * on conflict, read back one at a time, or all deleted.
 */
package alnera.ru.common.data.database.daos.playlist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import alnera.ru.common.data.database.entities.playlist.ChannelCacheEntity

@Dao
interface ChannelCacheDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(channelsCaches: ChannelCacheEntity)

    /**
     * LIMIT 1 returns a single row, or null when the table is empty.
     */
    @Query("SELECT * FROM channel_cache LIMIT 1")
    suspend fun getChannelsCaches(): ChannelCacheEntity?

    @Query("DELETE FROM channel_cache")
    suspend fun clearTable()
}
