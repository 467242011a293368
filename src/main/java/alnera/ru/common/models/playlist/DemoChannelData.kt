/*
 * Immutable holder for one channel's fields, with its duration nested as a TimeDurationData value.
 */
package alnera.ru.common.models.playlist

data class DemoChannelData (
    val channelId: Long,
    val name: String,
    val categoryId: Long,
    val livePath: String,
    val imageUrl: String,
    val isDemo: Boolean,
    val isPublic: Boolean,
    val channelTimeZone: Int,
    val timeDurationData: TimeDurationData
)
