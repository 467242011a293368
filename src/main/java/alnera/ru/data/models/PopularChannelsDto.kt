/*
 * Lists popular channels with a lifetime value; channels falls back to an empty list when omitted.
 */
package alnera.ru.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PopularChannelsDto(

    @Json(name = "channels")
    val channels: List<PopularChannelDto> = emptyList(),

    @Json(name = "request_popular_playlist")
    val lifeTime: Long,
)
