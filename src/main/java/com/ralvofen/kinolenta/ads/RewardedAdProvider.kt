/*
 * Contract for a rewarded-ad source: load by ad unit id, then show.
 */
package com.ralvofen.kinolenta.ads

interface RewardedAdProvider {
    suspend fun loadRewardedAd(newAdUnitId: String): Boolean
    suspend fun showRewardedAd(manager: KinolentaAdsManager): Boolean
}
