/*
 * Holds one social link's title, url and image URL, read from the JSON keys title, url and
 * image_url.
 */
package alnera.ru.common.data.api.request.social

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocialMediaDataParser(
    @Json(name = "title") val title: String,
    @Json(name = "url") val url: String,
    @Json(name = "image_url") val imageUrl: String
)
