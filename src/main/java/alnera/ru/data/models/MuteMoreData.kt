/*
 * Mute settings mapped from the JSON keys mute_status, days and repeat onto Kotlin property names.
 */
package alnera.ru.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MuteMoreData(
    @param:Json(name = "mute_status")
    val muteStatus: Int,
    @param:Json(name = "days")
    val days: Int,
    @param:Json(name = "repeat")
    val repeat: Boolean
)
