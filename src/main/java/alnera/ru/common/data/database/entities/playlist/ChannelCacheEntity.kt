/*
 * Room entity for the channel_cache table, where each row holds a time zone, a region and two Long
 * time values under a caller-supplied index key.
 */
package alnera.ru.common.data.database.entities.playlist

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "channel_cache")
data class ChannelCacheEntity(
    @PrimaryKey (autoGenerate = false)
    val index: Int = 0,
    @ColumnInfo(name = "timeZone")
    val timeZone: Int,
    @ColumnInfo(name = "region")
    val region: Int,
    @ColumnInfo(name = "timeOfLife")
    val timeOfLife: Long,
    @ColumnInfo(name = "requestTime")
    val requestTime: Long,
)
