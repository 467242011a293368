/*
 * Models a response envelope with a success flag, a message and a nested MuteModeData, all
 * non-null.
 */
package alnera.ru.api.request.mute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MuteModeParser(
    @Json(name = "success")
    val success: Boolean,

    @Json(name = "message")
    val message: String,

    @Json(name = "data")
    val data: MuteModeData
)
