/*
 * Describes one playlist channel as JSON carries it. Each property is tied by @Json to its
 * snake_case key. @JsonClass(generateAdapter = true) makes Moshi use DemoChannelParserJsonAdapter
 * to read and write it. Every property is non-null, so every key is required.
 */
package alnera.ru.api.request.playlist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DemoChannelParser(
    @Json(name = "our_id") val channelId: Long,
    @Json(name = "name_ru")val channelName: String,
    @Json(name = "public") val isPublic: Boolean,
    @Json(name = "image") val image: String,
    @Json(name = "day_archive") val dayArchive: Int,
    @Json(name = "pack") val packsId: List<Int>,
    @Json(name = "category") val category: Long,
    @Json(name = "demo_stream") val isDemo: Boolean,
    @Json(name = "fav") val isFavorite: Boolean,
    @Json(name = "stimezone") val timeZone: Long,
    @Json(name = "index") val index: Long,
    @Json(name = "url") val stream: String,
    @Json(name = "url_sound") val streamSound: String,
    @Json(name = "url_archive") val streamArchive: String,
    @Json(name = "access_till") val accessTill: Long,
    @Json(name = "next_access") val nextAccess: Long
)
