/*
 * Defines the Room table epg_cache, which holds one row per channel with its tz and region
 * integers.
 */
package alnera.ru.storage.models.epg

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "epg_cache")
data class EpgCacheEntity(
    @PrimaryKey
    @ColumnInfo(name = "channel_id")
    val channelId: Long,
    @ColumnInfo(name = "tz")
    val tz: Int,
    @ColumnInfo(name = "region")
    val region: Int,
)
