/*
 * Forwards one placement's load outcome to the mediation listener.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.quarilin.ads.mediation.base.MediatedAdRequestError
import com.quarilin.ads.mediation.interstitial.MediatedInterstitialAdapter

class InterstitialLoadListener(
    val adKey: String,
    val listener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
) : AdLoadCallback {

    override fun onLoadSuccess(adKey: String) {
        // Callbacks carry the ad key, so results for other placements sharing the same callback
        // source are ignored.
        if (this.adKey == adKey) {
            listener.onInterstitialLoaded()
        }
    }

    override fun onLoadFailed(adKey: String, error: MediatedAdRequestError) {
        if (this.adKey == adKey) {
            listener.onInterstitialFailedToLoad(error)
        }
    }
}
