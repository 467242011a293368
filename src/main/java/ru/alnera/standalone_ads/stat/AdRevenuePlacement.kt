/*
 * Lists ad placements for AppMetrica revenue reporting, each pairing an ad type with a string id
 * and a Russian display name.
 */
package ru.alnera.standalone_ads.stat

import com.yandex.metrica.AdType

internal enum class AdRevenuePlacement(val adType: AdType, val placementId: String, val placementName: String) {
    BANNER(AdType.BANNER, "3", "Баннер"),
    UNKNOWN(AdType.INTERSTITIAL, "0", "Неизвестно"),
    PREROLL(AdType.INTERSTITIAL, "1", "Преролл"),
    POSTROLL(AdType.INTERSTITIAL, "2", "Постролл"),
}
