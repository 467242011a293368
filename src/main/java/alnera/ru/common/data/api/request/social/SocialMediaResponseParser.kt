/*
 * Models the social-links reply: a success flag, a message, and the list of links under data.
 */
package alnera.ru.common.data.api.request.social

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocialMediaResponseParser(
    @Json(name = "success") val success: Boolean,
    @Json(name = "message") val message: String,
    @Json(name = "data") val data: List<SocialMediaDataParser>
)
