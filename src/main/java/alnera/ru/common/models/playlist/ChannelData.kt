/*
 * Describes one channel with its id, categoryId, livePath, demo and public flags, channelTimeZone
 * and favorite state; imageUrl may be null.
 */
package alnera.ru.common.models.playlist

data class ChannelData(
    val channelId: Long,
    val name: String,
    val categoryId: Long,
    val livePath: String,
    val imageUrl: String?,
    val isDemo: Boolean,
    val isPublic: Boolean,
    val channelTimeZone: Int,
    val isFavorite: Boolean
)
