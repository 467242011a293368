/*
 * Models the nested data object of a mute-mode response, with snake_case JSON keys mapped to
 * Kotlin properties.
 */
package alnera.ru.common.data.api.request.mute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MuteModeDataParser(
    @Json(name = "mute_status") val muteStatus: Int,
    @Json(name = "days") val days: Int,
    @Json(name = "repeat") val repeat: Boolean,
)
