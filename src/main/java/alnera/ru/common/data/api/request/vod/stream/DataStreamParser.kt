/*
 * Holds one stream's title, playback URL and optional trial end time, read from the JSON keys
 * title, src and trial_expiration_time.
 */
package alnera.ru.common.data.api.request.vod.stream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataStreamParser(
    @Json(name = "title") val title: String,
    @Json(name = "src") val streamUrl: String,
    @Json(name = "trial_expiration_time") val accessTimeEnd: Long?
)
