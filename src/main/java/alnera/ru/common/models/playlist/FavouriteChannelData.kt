/*
 * Pairs a channel id with a position; equality compares both.
 */
package alnera.ru.common.models.playlist

data class FavouriteChannelData (
    val favChannelId: Long,
    val position: Int
)
