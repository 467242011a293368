package alnera.ru.api.request.playlist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key "valid" maps to validTo; renaming the property must keep this key.
 */
@JsonClass(generateAdapter = true)
data class PlaylistParser (
    @Json(name = "categories") val categories: List<CategoryParser>,
    @Json(name = "channels") val channels: List<ChannelsParser>,
    @Json(name = "valid") val validTo: Long,
)
