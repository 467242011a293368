/*
 * Loads and shows rewarded ads across an ordered list of providers. Loading walks the providers in
 * order and gives each only the ad units tagged for its SDK, trying them one at a time until one
 * loads. Showing asks each provider in turn and reports the first one that succeeds. One shared
 * instance is kept per provider list, and a cancel flag, reset at the start of each show, is
 * readable by providers through the manager passed to them.
 */
package com.ralvofen.kinolenta.ads

import com.ralvofen.kinolenta.domain.models.ads.AdsData
import com.ralvofen.kinolenta.domain.models.ads.AdsTypeSdk
import kotlinx.coroutines.withTimeoutOrNull

class KinolentaAdsManager private constructor(
    private val providers: List<RewardedAdProvider>
) {

    private var cancelled: Boolean = false

    companion object {
        private var instance: KinolentaAdsManager? = null
        private val lock = Any()
        private const val LOAD_TIMEOUT_MS = 10_000L

        /**
         * A call with the same providers returns the existing instance; a call with different
         * providers replaces it with a new instance built on them.
         */
        fun getInstance(list: List<RewardedAdProvider>): KinolentaAdsManager {
            // The lock makes the check-and-replace atomic, and list equality is structural, so a
            // new but equal list reuses the instance.
            return synchronized(lock) {
                instance?.takeIf { it.providers == list }
                    ?: KinolentaAdsManager(list).also { instance = it }
            }
        }
    }

    suspend fun showRewardedAd(): RewardedAdResult {
        // Reset here so a cancel from an earlier show does not carry over into this one.
        cancelled = false
        providers.forEach { provider ->
            if (provider.showRewardedAd(this)) {
                return RewardedAdResult(true, provider)
            }
        }
        return RewardedAdResult(false, null)
    }

    suspend fun loadRewardedAd(adsData: List<AdsData>?): Boolean {
        if (adsData == null || adsData.isEmpty()) return false
        providers.forEach { provider ->
            val providerAds = when (provider) {
                is RewardedApplovinProvider ->
                    adsData.filter { it.typeSdk == AdsTypeSdk.APPLOVIN }

                is RewardedYandexProvider ->
                    adsData.filter { it.typeSdk == AdsTypeSdk.YANDEX }

                else -> emptyList()
            }

            // Providers of any other type get an empty list, so they return false at once and the
            // next provider is tried.
            if (tryLoadWithRetries(provider, providerAds)) return true
        }

        return false
    }

    // Tries each ad unit in order, each bounded by a timeout; stops at the first one that loads.
    private suspend fun tryLoadWithRetries(
        provider: RewardedAdProvider,
        items: List<AdsData>
    ): Boolean {
        if (items.isEmpty()) {
            return false
        }

        items.forEach { item ->

            val success = withTimeoutOrNull(LOAD_TIMEOUT_MS) {
                provider.loadRewardedAd(item.code)
            }

            if (success == true) {
                return true
            }
        }

        return false
    }

    fun cancel() {
        cancelled = true
    }

    val isCancelled: Boolean
        get() = cancelled
}
