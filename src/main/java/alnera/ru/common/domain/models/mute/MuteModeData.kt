/*
 * Moshi-mapped mute settings: a numeric status, a day count and a repeat flag, each under its
 * same-named JSON key.
 */
package alnera.ru.common.domain.models.mute

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MuteModeData(
    @Json(name = "muteStatus") val muteStatus: Int,
    @Json(name = "days") val days: Int,
    @Json(name = "repeat") val repeat: Boolean,
)
