/*
 * Models a JSON object with a success flag, a message, a list of error strings and a list of Long
 * values under data.
 */
package alnera.ru.common.data.api.request.playlist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavouriteChannelsParser(
    @Json(name = "success")
    val success: Boolean,
    @Json(name = "message")
    val message: String,
    @Json(name = "errors")
    val errors: List<String>,
    @Json(name = "data")
    val data: List<Long>
)
