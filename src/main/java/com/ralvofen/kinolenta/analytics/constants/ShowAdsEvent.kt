/*
 * Names the show-ads event and turns each AdProvider into its provider string through getName.
 */
package com.ralvofen.kinolenta.analytics.constants

import com.ralvofen.kinolenta.ads.AdProvider

object ShowAdsEvent {

    const val SHOW_ADS = "show ads"

    const val APPLOVIN = "applovin"
    const val YANDEX = "yandex"

    fun getName(adProvider: AdProvider): String {
        // An expression when must be exhaustive, so adding an AdProvider won't compile until it is
        // mapped here.
        return when (adProvider) {
            AdProvider.Applovin -> APPLOVIN
            AdProvider.Yandex -> YANDEX
        }
    }
}
