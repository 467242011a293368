/*
 * Forwards a load result to the mediation listener only when the result's key equals its own
 * placement id. The same object is also registered for display events, which read its placementId
 * and listener.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.quarilin.ads.mediation.base.MediatedAdRequestError
import com.quarilin.ads.mediation.rewarded.MediatedRewardedAdapterListener

class RewardedLoadListener(
    val placementId: String,
    val listener: MediatedRewardedAdapterListener,
) : AdLoadCallback {
    override fun onLoadSuccess(key: String) {
        // A result for another key is ignored; for example, "p2" reaching a listener for "p1" does
        // nothing.
        if (placementId == key) {
            listener.onRewardedAdLoaded()
        }
    }

    override fun onLoadFailed(key: String, error: MediatedAdRequestError) {
        if (placementId == key) {
            listener.onRewardedAdFailedToLoad(error)
        }
    }
}
