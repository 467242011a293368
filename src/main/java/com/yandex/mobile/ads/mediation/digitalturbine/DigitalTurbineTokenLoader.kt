/*
 * Loads bidder tokens by first initializing the SDK through the given InitHolder and then letting
 * a BidderTokenCallback act on the outcome. loadToken rejects an empty app ID synchronously.
 * Otherwise it returns at once, and initialization runs in a coroutine on the holder's scope.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import android.content.Context
import com.quarilin.ads.mediation.base.MediatedBidderTokenLoadListener
import kotlinx.coroutines.launch

class DigitalTurbineTokenLoader(
    private val tokenConfig: TokenConfig,
    private val initHolder: InitHolder,
) {

    /**
     * Loads a bidder token from the Digital Turbine SDK.
     */
    fun loadToken(
        context: Context,
        appId: String,
        listener: MediatedBidderTokenLoadListener,
    ) {
        // Check if appId is empty
        if (appId.isEmpty()) {
            // Reported on the calling thread, and no coroutine is launched.
            listener.onBidderTokenFailedToLoad("Failed to load bidder token: appId is empty")
            return
        }

        // Initialize the SDK and load the token
        val resultCallback = BidderTokenCallback(
            loader = this,
            context = context,
            listener = listener,
        )

        // The listener is reached later through BidderTokenCallback, after initialization on this
        // scope finishes.
        val scope = initHolder.scope

        scope.launch {
            // The caller's context is passed through unchanged, unlike the native adapter's load
            // path, which uses the application context.
            val sdkInitializer = DigitalTurbineSdkInitializer(
                initHolder = initHolder,
                resultCallback = resultCallback,
                context = context,
                appId = appId,
            )
            sdkInitializer.initialize()
        }
    }

}
