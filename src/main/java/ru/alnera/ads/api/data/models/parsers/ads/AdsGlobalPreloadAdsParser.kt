/*
 * Holds preload settings: timeout, count and block_timeout, each a required Long JSON key.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsGlobalPreloadAdsParser(
    @Json(name = "timeout") val timeout: Long,
    @Json(name = "count") val count: Long,
    @Json(name = "block_timeout") val blockTimeout: Long
)
