/*
 * Holds one trailer entry, its age limit, video source and embed value, mapped from the keys
 * age_limit, src and embed.
 */
package alnera.ru.common.data.api.request.vod.item

import com.squareup.moshi.Json

data class VodTrailersParser(
    @Json(name = "age_limit") val ageLimit: Int,
    @Json(name = "src") val videoSrc: String,
    @Json(name = "embed") val embed: String
)
