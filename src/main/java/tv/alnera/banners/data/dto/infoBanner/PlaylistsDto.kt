/*
 * Holds one playlist entry's channel id, read from the our_id key.
 */
package tv.alnera.banners.data.dto.infoBanner

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaylistsDto(
    @Json(name = "our_id") var channelId: String = ""
)
