/*
 * Continues a native load once SDK initialization reports back. On success it creates a spot,
 * attaches a request listener and requests an ad by bid id or by slot id. On error it maps the
 * message to an internal error for the mediation listener.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.quarilin.ads.mediation.nativeads.MediatedNativeAdapterListener

/**
 * Requests the native spot once the SDK is initialized; a filled spot becomes the adapter's ad
 * object.
 */
class NativeAdResultCallback(
    private val adapter: DigitalTurbineNativeAdapter,
    private val listener: MediatedNativeAdapterListener,
    private val requestParser: DigitalTurbineRequestParser,
    private val context: Context,
    private val identifiers: DigitalTurbineIdentifiers,
) : ResultCallback {

    private val errorMapper = ErrorMapper()

    override fun onSuccess() {
        val spot = InneractiveAdSpotManager.get().createSpot()
        spot.setRequestListener(object : InneractiveAdSpot.RequestListener {
            override fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot) {
                // On success the spot is only stored on the adapter; the listener is not told
                // anything here.
                adapter.adObject = spot
            }

            override fun onInneractiveFailedAdRequest(spot: InneractiveAdSpot, errorCode: InneractiveErrorCode) {
                // NO_FILL maps to code 4 with "No fill"; any other code maps to internal error 1
                // with the code's name.
                listener.onAdFailedToLoad(errorMapper.map(errorCode))
            }
        })
        val bidId = requestParser.getBidId()
        // A bid id from the request takes priority; without one, the spot asks by the slot
        // identifier.
        if (bidId != null) spot.loadAd(bidId) else spot.requestAd(InneractiveAdRequest(identifiers.slotId))
    }

    override fun onError(message: String) {
        listener.onAdFailedToLoad(errorMapper.map(message))
    }
}
