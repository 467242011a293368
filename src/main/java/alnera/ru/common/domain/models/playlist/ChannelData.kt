/*
 * Immutable record of one playlist channel, with equality, hashing and copy generated from all
 * eleven constructor properties.
 */
package alnera.ru.common.domain.models.playlist

/**
 * Only imageUrl and videoQualityData may be null, and videoQualityData defaults to null so callers
 * can omit it.
 */
data class ChannelData(
    val channelId : Long,
    val name : String,
    val categoryId : Long,
    val livePath : String,
    val imageUrl : String?,
    val isDemo : Boolean,
    val isPublic : Boolean,
    val channelTimeZone : Int,
    val isFavorite : Boolean,
    val videoQualityData: ChannelVideoQualityData? = null,
    val packIds : List<Int>
)
