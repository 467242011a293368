/*
 * Describes one video quality option as an integer id, an integer quality value and a title.
 */
package alnera.ru.common.domain.models.playlist

data class ChannelVideoQualityData(
    val id: Int,
    val quality: Int,
    val title : String
)
