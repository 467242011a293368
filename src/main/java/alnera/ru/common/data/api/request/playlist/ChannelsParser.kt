/*
 * Holds one channel record read from JSON, mapping API keys such as our_id, url and fav onto
 * clearer property names.
 */
package alnera.ru.common.data.api.request.playlist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only image is nullable. Under Moshi's rules, every other key must be present and non-null, and
 * pack must hold a list of integers.
 */
@JsonClass(generateAdapter = true)
data class ChannelsParser(
    @Json(name = "our_id") val channelId: Long,
    @Json(name = "name_ru") val channelName: String,
    @Json(name = "public") val isPublic: Boolean,
    @Json(name = "image") val image: String?,
    @Json(name = "sort") val sort: Int,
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
)
