/*
 * Holds a channel id, a list of integer "tz" values and a url read from JSON.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsTeletargetData(
    @Json(name = "channel_id") val channelId: String,
    @Json(name = "tz") val timezone: List<Int>,
    @Json(name = "url") var url: String
)
