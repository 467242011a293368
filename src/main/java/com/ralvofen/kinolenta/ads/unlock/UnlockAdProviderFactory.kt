/*
 * Picks the unlock-ad provider from an ad block's typeSdk string. It returns null for an unknown
 * type or when a field that provider needs is missing.
 */
package com.ralvofen.kinolenta.ads.unlock

import android.app.Activity
import com.ralvofen.kinolenta.domain.models.ads.AdBlockData

object UnlockAdProviderFactory {
    const val YANDEX = "yandex"
    const val APPLOVIN = "applovin"

    fun create(activity: Activity, adBlock: AdBlockData): UnlockAdProvider? {
        return when (adBlock.typeSdk) {
            YANDEX -> adBlock.code?.let { UnlockYandexProvider(activity, it, adBlock.loadTimeout) }
            APPLOVIN -> {
                // AppLovin needs both an SDK key and an ad unit code, and a missing one yields
                // null instead of a provider.
                val sdkKey = adBlock.sdkKey ?: return null
                val adUnitId = adBlock.code ?: return null
                UnlockApplovinProvider(activity, sdkKey, adUnitId, adBlock.loadTimeout)
            }
            else -> null
        }
    }
}
