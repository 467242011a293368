/*
 * Declares the queries on the demo_channel table: a Flow that watches one channel's row, a one-off
 * read of its nextAccessTime, and an insert that replaces an existing row on conflict.
 */
package alnera.ru.common.data.database.daos.playlist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.playlist.DemoChannelEntity

@Dao
interface DemoChannelDao {

    @Query("SELECT * FROM demo_channel WHERE demo_channel.channelId = :channelId")
    fun getDemoChannel(channelId: Long): Flow<DemoChannelEntity?>

    @Query("SELECT nextAccessTime FROM demo_channel WHERE demo_channel.channelId = :channelId")
    suspend fun getNextAccessTime(channelId: Long): Long?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(demoChannelEntity: DemoChannelEntity)
}
