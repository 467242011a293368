package alnera.ru.common.data.database.entities.playlist.quality

import androidx.room.Entity

/**
 * Composite key, so each channel holds at most one row per qualityId.
 */
@Entity(tableName = PlaylistTables.CHANNEL_VIDEO_QUALITY_TABLE, primaryKeys = ["channelId", "qualityId"])
data class ChannelVideoQualityEntity(
    val channelId: Long,
    val qualityId: Int,
    val quality: Int,
    val title: String,
)
