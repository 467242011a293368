/*
 * Lists the placements reported with ad revenue, each pairing an AppMetrica ad type with a
 * placement id and display name. Only BANNER uses the banner type, and the others report as
 * interstitial.
 */
package ru.alnera.ads.utils.yandexstat

import io.appmetrica.analytics.AdType

enum class AdRevenuePlacement(
    val adType: AdType,
    val placementId: String,
    val placementName: String
){
    BANNER(adType = AdType.BANNER, placementId = "3", placementName = "Баннер"),
    UNKNOWN(adType = AdType.INTERSTITIAL, placementId = "0", placementName = "Неизвестно"),
    PREROLL(adType = AdType.INTERSTITIAL, placementId = "1", placementName = "Преролл"),
    POSTROLL(adType = AdType.INTERSTITIAL, placementId = "2", placementName = "Постролл")
}
