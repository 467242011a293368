/*
 * Maps one JSON object onto seven required non-null properties: the long yandex_min_api and six
 * nested values. Their types, such as AdsGlobalInterstitialParser and AdsGlobalAdsStartParser, are
 * each read by their own adapter.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsGlobalParser(
    @Json(name = "preroll") val preroll: AdsGlobalPrerollParser,
    @Json(name = "preload_ads") val preloadAds: AdsGlobalPreloadAdsParser,
    @Json(name = "yandex_min_api") val yandexMinApi: Long,
    @Json(name = "interstitial") val interstitial: AdsGlobalInterstitialParser,
    @Json(name = "pauseroll") val pauseroll: AdsGlobalPauserollParser,
    @Json(name = "postroll") val postroll: AdsGlobalPostrollParser,
    @Json(name = "ads_start") val adsStart: AdsGlobalAdsStartParser
)
