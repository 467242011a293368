/*
 * Declares the Room operations on channel_video_quality: a replacing insert, a Flow of one
 * channel's quality row, and a delete of every row.
 */
package alnera.ru.common.data.database.daos.playlist.quality

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.playlist.quality.ChannelVideoQualityEntity

@Dao
interface ChannelVideoQualityDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(channelVideoQualityEntity: ChannelVideoQualityEntity)

    /**
     * Emits null while the channel has no row, and emits again whenever the table changes.
     */
    @Query("SELECT * FROM channel_video_quality WHERE channelId = :channelId")
    fun getVideoQuality(channelId: Long): Flow<ChannelVideoQualityEntity?>

    @Query("DELETE FROM channel_video_quality")
    suspend fun clearAllData()
}
