/*
 * Holds one ad placement record decoded from JSON by Moshi, with each snake_case key mapped onto a
 * Kotlin property by its @Json name.
 */
package ru.alnera.ads.api.data.models.parsers.valvoro

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds the adapter. Keys for parameters with defaults may be absent, so channels
 * becomes empty and prerollsIntervalSec becomes 0. A missing key for any other non-null property
 * makes decoding fail, and an explicit JSON null keeps prerollsIntervalSec null.
 */
@JsonClass(generateAdapter = true)
data class ValvoroAdsParser(
    @Json(name = "id") val id: Long,
    @Json(name = "url") val url: String,
    @Json(name = "is_onl") val isOnl: Int,
    @Json(name = "is_arh") val isArh: Int,
    @Json(name = "type_sdk") val typeSdk: String,
    @Json(name = "type_identity") val typeIdentity: String,
    @Json(name = "owner") val owner: String,
    @Json(name = "type_block") val typeBlock: Int,
    @Json(name = "type_device") val typeDevice: Int,
    @Json(name = "orientation") val orientation: Int,
    @Json(name = "width_percent") val widthPercent: Int,
    @Json(name = "code") val code: String,
    @Json(name = "enable_cache") val enableCache: Boolean,
    @Json(name = "window") val window: Int,
    @Json(name = "channels") val channels: List<Int> = emptyList(),
    @Json(name = "sort") val sort: Int,
    @Json(name = "product") val product: String,
    @Json(name = "volume_level") val volumeLevel: Int,
    @Json(name = "max_preroll_length_sec") val maxPrerollLengthSec: Long? = null,
    @Json(name = "prerolls_interval_sec") val prerollsIntervalSec: Int? = 0,
    @Json(name = "scte35_upid") val scte35Upid: Int? = null,
)
