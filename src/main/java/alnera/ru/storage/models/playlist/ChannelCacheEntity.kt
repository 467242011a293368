/*
 * Room stores each instance as one row of table channel_cache, keyed by index, alongside two Int
 * and two Long values.
 */
package alnera.ru.storage.models.playlist

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "channel_cache")
data class ChannelCacheEntity(
    @PrimaryKey
    @ColumnInfo(name = "index") val index: Int = 0,
    @ColumnInfo(name = "timeZone") val timeZone: Int,
    @ColumnInfo(name = "region") val region: Int,
    @ColumnInfo(name = "timeOfLife") val timeOfLife: Long,
    @ColumnInfo(name = "requestTime") val requestTime: Long,
)
