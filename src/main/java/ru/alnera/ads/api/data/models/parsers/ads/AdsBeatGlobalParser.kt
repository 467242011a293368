/*
 * Holds an enabled flag and two link strings read from JSON keys through a Moshi-generated
 * adapter.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsBeatGlobalParser(
    @Json(name = "enabled")
    val enabled: Boolean,
    @Json(name = "link")
    val link: String,
    @Json(name = "link_sound")
    val linkSound: String
)
