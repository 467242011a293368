/*
 * Describes a demo channel as a Moshi data class whose adapter is generated. It uses the same JSON
 * keys as the channel adapter, with three differences: it has no sort key, image is required, and
 * it adds two required Long fields, access_till and next_access. A generated adapter for this
 * class would treat a missing key among these as an error.
 */
package alnera.ru.common.data.api.request.playlist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DemoChannelParser(
    @Json(name = "our_id")
    val channelId: Long,
    @Json(name = "name_ru")
    val channelName: String,
    @Json(name = "public")
    val isPublic: Boolean,
    @Json(name = "image")
    val image: String,
    @Json(name = "day_archive")
    val dayArchive: Int,
    @Json(name = "pack")
    val packsId: List<Int>,
    @Json(name = "category")
    val category: Long,
    @Json(name = "demo_stream")
    val isDemo: Boolean,
    @Json(name = "fav")
    val isFavorite: Boolean,
    @Json(name = "stimezone")
    val timeZone: Long,
    @Json(name = "index")
    val index: Long,
    @Json(name = "url")
    val stream: String,
    @Json(name = "url_sound")
    val streamSound: String,
    @Json(name = "url_archive")
    val streamArchive: String,
    @Json(name = "access_till")
    val accessTill: Long,
    @Json(name = "next_access")
    val nextAccess: Long
)
