/*
 * Room row holding one video quality per channel: channelId is the primary key, and qualityId is
 * stored in a column named id.
 */
package alnera.ru.common.data.database.entities.playlist.quality

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "channel_video_quality", primaryKeys = ["channelId"])
data class ChannelVideoQualityEntity(
    val channelId: Long,
    @ColumnInfo(name = "id") val qualityId: Int,
    val quality: Int,
    val title: String,
)
