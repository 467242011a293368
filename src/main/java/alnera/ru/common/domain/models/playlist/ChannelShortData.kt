/*
 * Minimal channel record holding an id, a name and an image source, all required and non-null.
 */
package alnera.ru.common.domain.models.playlist

data class ChannelShortData(
    val id : Long,
    val name : String,
    val imageSrc : String
)
