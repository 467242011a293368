/*
 * Models a JSON object of categories, channels and a Long under the key valid, exposed as validTo.
 */
package alnera.ru.common.data.api.request.playlist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaylistParser(
    @Json(name = "categories")
    val categories: List<CategoryParser>,
    @Json(name = "channels")
    val channels: List<ChannelsParser>,
    @Json(name = "valid")
    val validTo: Long
)
