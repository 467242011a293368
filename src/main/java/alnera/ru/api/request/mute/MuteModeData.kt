/*
 * Holds the mute status, day count and repeat flag read from JSON.
 */
package alnera.ru.api.request.mute

import com.squareup.moshi.Json

data class MuteModeData(
    @Json(name = "mute_status")
    val muteStatus: Int,

    @Json(name = "days")
    val days: Int,

    @Json(name = "repeat")
    val repeat: Boolean
)
