/*
 * Room access to epg_cache, which holds tz and region per channel_id. A row can be written,
 * watched as a Flow that emits null when it is absent, deleted for one channel, or all rows
 * deleted.
 */
package alnera.ru.common.data.database.daos.epg

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.epg.EpgCacheEntity

@Dao
interface EpgCacheDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(epgCacheEntity: EpgCacheEntity)

    @Query("SELECT * FROM epg_cache WHERE channel_id = :channelId")
    fun getCacheFlow(channelId: Long): Flow<EpgCacheEntity?>

    @Query("DELETE FROM epg_cache WHERE channel_id = :channelId")
    suspend fun clear(channelId: Long)

    @Query("DELETE FROM epg_cache")
    suspend fun clearAll()
}
