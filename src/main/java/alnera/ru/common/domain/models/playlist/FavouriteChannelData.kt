/*
 * Pairs a favourite channel id with an integer position.
 */
package alnera.ru.common.domain.models.playlist

data class FavouriteChannelData(
    val favChannelId : Long,
    val position : Int
)
