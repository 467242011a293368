/*
 * Models one EPG entry from a JSON object: an id, lists of tvis, tracking, ads and ads_midroll
 * items, and timestart and timestop as Longs, all required and non-null.
 */
package ru.alnera.ads.api.data.models.parsers.valvoro

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValvoroEpgParser(
    @Json(name = "id") val id: String,
    @Json(name = "tvis") val tvis: List<TvisParser>,
    @Json(name = "tracking") val tracking: List<ValvoroAdsTrackingParser>,
    @Json(name = "ads") val ads: List<ValvoroAdsParser>,
    @Json(name = "ads_midroll") val adsMidroll: List<ValvoroAdsParser>,
    @Json(name = "timestart") val timeStart: Long,
    @Json(name = "timestop") val timeStop: Long,
)
