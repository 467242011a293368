/*
 * Describes one episode as read from JSON by the generated Moshi adapter, mapping snake_case keys
 * to properties. Only is_free has a default, false, so only it may be absent.
 */
package alnera.ru.common.data.api.request.vod.item

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EpisodeParser(
    @Json(name = "id")
    val id: Long,
    @Json(name = "foreign_id")
    val foreignId: Long,
    @Json(name = "title")
    val title: String,
    @Json(name = "description")
    val description: String,
    @Json(name = "image")
    val image: String,
    @Json(name = "is_free")
    val isFree: Boolean = false,
    @Json(name = "duration")
    val duration: Long,
    @Json(name = "timestamp")
    val timeStamp: Long
)
