/*
 * Top-level mute-mode response body; the Moshi-generated adapter fails if success, message or data
 * is missing or null.
 */
package alnera.ru.common.data.api.request.mute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MuteModeParser(
    @Json(name = "success") val success: Boolean,
    @Json(name = "message") val message: String,
    @Json(name = "data") val data: MuteModeDataParser,
)
