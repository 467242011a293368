/*
 * Holds a default page URL and a string-to-string map of channels, both required in JSON.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsVpaidParsers(
    @Json(name = "default_page_url") val defaultPageUrl: String,
    @Json(name = "channels") val channels: Map<String, String>,
)
