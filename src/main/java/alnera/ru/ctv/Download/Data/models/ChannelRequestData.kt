/*
 * Describes one channel record as it appears in JSON, mapping its snake_case keys onto Kotlin
 * properties; the annotation makes Moshi use the dedicated ChannelRequestDataJsonAdapter class
 * instead of reflection.
 */
package alnera.ru.ctv.Download.Data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import alnera.ru.ctv.Download.Domain.models.playlist.ForeignPlayerData

@JsonClass(generateAdapter = true)
data class ChannelRequestData(
    @Json(name = "our_id")
    val id: String,
    @Json(name = "foreign_player_key")
    val foreignPlayerKey: Boolean,
    @Json(name = "foreign_player")
    val foreignPlayer: ForeignPlayerData?,
    @Json(name = "url")
    val url: String,
    @Json(name = "cdn")
    var cdn: String?,
    @Json(name = "stimezone")
    var timeZone: Int,
    @Json(name = "url_sound")
    var urlSound: String
)
