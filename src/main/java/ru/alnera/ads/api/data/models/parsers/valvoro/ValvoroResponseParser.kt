/*
 * Describes the top-level Valvoro response for Moshi. Each property is bound to a snake_case JSON
 * key and, being non-nullable with no default, must be present. Nested values reuse the ad, tvis,
 * tracking, midroll-pattern and EPG types.
 */
package ru.alnera.ads.api.data.models.parsers.valvoro

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValvoroResponseParser(
    @Json(name = "ads_midroll_pattern") val adsMidrollsPattern: ValvoroMidrollsPatternParser,
    @Json(name = "ads") val ads: List<ValvoroAdsParser>,
    @Json(name = "ads_midroll") val adsMidroll: List<ValvoroAdsParser>,
    @Json(name = "tvis") val tvis: List<TvisParser>,
    @Json(name = "tracking") val tracking: List<ValvoroAdsTrackingParser>,
    @Json(name = "social_demography") val socialDemography: List<ValvoroDataForSocDemParser>,
    @Json(name = "for_ads_midroll_pattern") val forAdsMidrollPatternParser: ForAdsMidrollPatternParser,
    @Json(name = "epg_hash") val epgHash: String,
    @Json(name = "epg") val epg: List<ValvoroEpgParser>
)
