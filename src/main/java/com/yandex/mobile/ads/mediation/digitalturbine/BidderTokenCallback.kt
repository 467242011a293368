/*
 * Answers a token request after SDK initialization: on success it reads the bidder token, and on
 * failure it passes the message on.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import android.content.Context
import com.fyber.inneractive.sdk.external.BidderTokenProvider
import com.quarilin.ads.mediation.base.MediatedBidderTokenLoadListener

/**
 * Reads the bidder token once the SDK is initialized.
 */
class BidderTokenCallback(
    private val loader: DigitalTurbineTokenLoader,
    private val context: Context,
    private val listener: MediatedBidderTokenLoadListener,
) : ResultCallback {

    override fun onSuccess() {
        val token = BidderTokenProvider.getBidderToken()
        // A null or empty token counts as a failure, so this path never hands an empty string to
        // the listener.
        if (token.isNullOrEmpty()) {
            listener.onBidderTokenFailedToLoad("Failed to load bidder token: empty token")
        } else {
            listener.onBidderTokenLoaded(token, null)
        }
    }

    override fun onError(message: String) {
        listener.onBidderTokenFailedToLoad(message)
    }
}
