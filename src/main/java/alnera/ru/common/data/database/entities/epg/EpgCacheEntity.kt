/*
 * Room entity for the "epg_cache" table, holding one row per channel id.
 */
package alnera.ru.common.data.database.entities.epg

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only the key column is renamed, to channel_id.
 */
@Entity(tableName = "epg_cache")
data class EpgCacheEntity(
    @PrimaryKey
    @ColumnInfo(name = "channel_id")
    val channelId: Long,
    val tz: Int,
    val region: Int
)
