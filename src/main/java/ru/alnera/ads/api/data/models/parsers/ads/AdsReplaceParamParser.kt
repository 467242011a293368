/*
 * Holds three required, non-null strings mapped from snake_case JSON keys, with the annotation
 * telling Moshi to generate its adapter.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsReplaceParamParser(

    @Json(name = "ad_channel_id_sbsell")
    val adChannelIdSbsell: String,

    @Json(name = "ad_channel_theme")
    val adChannelTheme: String,

    @Json(name = "ad_channel_category")
    val adChannelCategory: String
)
