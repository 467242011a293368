/*
 * Top-level response object whose playlist key holds a list of VodPlaylistItemParser entries.
 */
package alnera.ru.common.data.api.request.vod.playlist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VodPlaylistParser(
    @Json(name = "playlist")
    val playlist: List<VodPlaylistItemParser>
)
