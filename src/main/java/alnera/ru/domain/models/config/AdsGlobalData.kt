/*
 * Holds the top-level ad settings, which Moshi reads through a generated adapter from keys such as
 * preload_ads and yandex_min_api. All five keys are required.
 */
package alnera.ru.domain.models.config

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
