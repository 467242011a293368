/*
 * Holds the decoded favourite-channels response: a success flag, a message, error strings and a
 * list of Long values under data.
 */
package alnera.ru.api.request.playlist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavouriteChannelsParser (
    @Json(name = "success") val success: Boolean,
    @Json(name = "message") val message: String,
    @Json(name = "errors") val errors: List<String>,
    @Json(name = "data") val data: List<Long>,
)
