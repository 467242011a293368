/*
 * Reads the placement id from extras, preferring the explicit keys and falling back to the
 * composite id. It asks the SDK for a bidding token stamped with the current time and reports
 * either the token or a failure to the listener.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.maticoo.sdk.core.MaticooAds
import com.quarilin.ads.mediation.base.MediatedBidderTokenLoadListener

class BidderTokenLoader(
    private val executor: BidderTokenExecutor
) {

    fun requestToken(
        params: Map<String, String>,
        listener: MediatedBidderTokenLoadListener
    ) {
        try {
            val appKey = params["app_key"]
            val placementId = params["placement_id"]
            val identifiersFromCompositeId = params["composite_id"]?.split("/")?.run {
                if (size > 1) {
                    AppIdentifiers(first(), get(1))
                } else {
                    null
                }
            }
            val identifiers = if (appKey.isNullOrEmpty() || placementId.isNullOrEmpty()) {
                identifiersFromCompositeId
            } else {
                AppIdentifiers(appKey, placementId)
            }

            // When no identifiers can be resolved, for example a composite id without a slash, the
            // failure path runs. Any exception is reported in its string form.
            identifiers?.placementId?.let { placementId ->
                listener.onBidderTokenLoaded(MaticooAds.getBiddingToken(placementId, System.currentTimeMillis()), null)
            }?:run {
                listener.onBidderTokenFailedToLoad("Failed to load bidder token, empty placement id received")
            }

        } catch (e: Exception) {
            listener.onBidderTokenFailedToLoad(e.toString())
        }
    }

}
