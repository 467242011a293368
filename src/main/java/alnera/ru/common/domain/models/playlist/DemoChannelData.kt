/*
 * Channel record like ChannelData, but imageUrl is non-null and a required TimeDurationData
 * replaces video quality data and pack ids.
 */
package alnera.ru.common.domain.models.playlist

data class DemoChannelData(
    val channelId: Long,
    val name: String,
    val categoryId: Long,
    val livePath: String,
    val imageUrl: String,
    val isDemo: Boolean,
    val isPublic: Boolean,
    val channelTimeZone: Int,
    val timeDurationData : TimeDurationData,
    val isFavorite : Boolean,
)
