/*
 * Holds the parsed ads section of the config, where all five properties are required, so
 * AdsGlobalDataJsonAdapter rejects JSON that omits any of them or sets one to null.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsGlobalData(
    @Json(name = "preroll") val preroll: PrerollData,
    @Json(name = "preload_ads") val preloadAds: PreloadAdsData,
    @Json(name = "yandex_min_api") val yandexMinApi: Long,
    @Json(name = "interstitial") val interstitial: InterstitialData,
    @Json(name = "ads_start") val adsStart: AdsStartData,
)
