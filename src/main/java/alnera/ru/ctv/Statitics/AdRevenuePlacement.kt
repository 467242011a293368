/*
 * Gives each ad placement the Yandex Metrica ad type, placement id and display name used when
 * reporting revenue; only BANNER reports as a banner, while the other three, UNKNOWN included,
 * report as interstitial.
 */
package alnera.ru.ctv.Statitics

import com.yandex.metrica.AdType

enum class AdRevenuePlacement(
    val adType: AdType,
    val placementId: String,
    val placementName: String
) {
    BANNER(adType = AdType.BANNER, placementId = "3", placementName = "Баннер"),
    UNKNOWN(adType = AdType.INTERSTITIAL, placementId = "0", placementName = "Неизвестно"),
    PREROLL(adType = AdType.INTERSTITIAL, placementId = "1", placementName = "Преролл"),
    POSTROLL(adType = AdType.INTERSTITIAL, placementId = "2", placementName = "Постролл")
}
