/*
 * Continues a rewarded load after SDK initialization. On success it creates a spot, stores it in
 * the shared AdHolder, hooks up a fullscreen controller and requests an ad by bid or by slot.
 * Failures from either step reach the same event listener.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController

/**
 * Requests the rewarded spot once the SDK is initialized, with the bid when there is one.
 */
class RewardedAdLoader(
    private val adHolder: AdHolder,
    private val adRequest: RewardedAdRequest,
    private val eventListener: RewardedEventListener,
) : ResultCallback {

    override fun onSuccess() {
        val spot = InneractiveAdSpotManager.get().createSpot()
        adHolder.spot = spot
        // The fullscreen controller routes impression, click and dismiss events to eventListener.
        spot.addUnitController(InneractiveFullscreenUnitController().apply { setEventsListener(eventListener) })
        spot.setRequestListener(object : InneractiveAdSpot.RequestListener {
            override fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot) {
                eventListener.onLoaded()
            }

            override fun onInneractiveFailedAdRequest(spot: InneractiveAdSpot, errorCode: InneractiveErrorCode) {
                eventListener.onFailedToLoad(errorCode)
            }
        })
        val bidId = adRequest.bidId
        // bidId takes priority when present; otherwise the spot is requested by adRequest.slotId.
        if (bidId != null) spot.loadAd(bidId) else spot.requestAd(InneractiveAdRequest(adRequest.slotId))
    }

    override fun onError(message: String) {
        // Initialization failures become internal errors carrying the message.
        eventListener.onFailedToLoad(message)
    }
}
