/*
 * Moshi-serialized API request body carrying a mute status, a day count and a repeat flag.
 */
package alnera.ru.common.data.api.request.mute

import com.squareup.moshi.Json

data class MuteModeData(
    @Json(name = "mute_status")
    val muteStatus: Int,
    @Json(name = "days")
    val days: Int,
    @Json(name = "repeat")
    val repeat: Boolean,
)
