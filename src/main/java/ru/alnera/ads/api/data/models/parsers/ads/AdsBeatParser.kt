/*
 * Holds one ad beat record; @JsonClass makes Moshi use the generated AdsBeatParserJsonAdapter, and
 * @Json maps snake_case keys like delay_old onto properties.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsBeatParser(
    @Json(name = "id") val id: Long,
    @Json(name = "enabled") val enabled: Boolean,
    @Json(name = "link") val link: String,
    @Json(name = "link_sound") val linkSound: String,
    @Json(name = "delay") val delay: String,
    @Json(name = "delay_old") val delayOld: String,
    @Json(name = "text") val text: String,
)
