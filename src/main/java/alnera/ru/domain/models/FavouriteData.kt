/*
 * Moshi-serialised favourite entry whose favSort stays mutable after creation.
 */
package alnera.ru.domain.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavouriteData(
    val channelId: Int,
    val flag: Boolean,
    var favSort: Int,
)
