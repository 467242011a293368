/*
 * Runs a full-screen Unity ad for one placement. Loading is delegated to the shared
 * UnityAdsLoadController and showing to UnityAdsShower. load stores the placement and an
 * SdkListener that serves as both the load and the show listener. isLoaded, show and destroy all
 * act on that stored pair. Because the controller is shared, most SdkListener callbacks compare
 * the reported placement id with their own and return on a mismatch.
 */
package com.yandex.mobile.ads.mediation.base

import android.app.Activity
import androidx.annotation.VisibleForTesting
import com.yandex.mobile.ads.mediation.intermediate.UnityAdsShower
import com.yandex.mobile.ads.mediation.intermediate.UnityInterstitialView

internal class DefaultUnityInterstitialView(
    private val loadController: UnityAdsLoadController,
    private val shower: UnityAdsShower,
) : UnityInterstitialView {

    private var placementId: String? = null
    private var sdkListener: SdkListener? = null

    override fun destroy() {
        if (placementId == null) {
            return
        }

        if (sdkListener == null) {
            return
        }

        // The earlier checks are repeated with ?: return because Kotlin cannot smart-cast mutable
        // properties. The controller stops delivering to this listener before both fields are
        // cleared; after that, isLoaded returns false and show does nothing.
        loadController.interrupt(placementId ?: return, sdkListener ?: return)
        placementId = null
        sdkListener = null
    }

    override fun isLoaded(): Boolean {
        // Returns false before any load or after destroy; otherwise readiness comes from the
        // controller for the stored placement.
        return placementId?.let { loadController.isAdReady(placementId = it) } ?: false
    }

    override fun load(params: UnityInterstitialView.Params, listener: UnityInterstitialView.Listener) {
        placementId = params.placement
        // The same instance passed to the controller is kept, so destroy and show can refer to it
        // later.
        sdkListener = SdkListener(placementId = params.placement, listener = listener)
            .also { loadController.load(params.placement, it) }
    }

    override fun show(activity: Activity) {
        if (placementId == null) {
            return
        }

        if (sdkListener == null) {
            return
        }

        // Show is skipped silently unless the controller reports the placement ready. The stored
        // listener is reused, so show events reach the same adapter listener.
        if (isLoaded()) shower.show(activity, placementId ?: return, sdkListener ?: return)
    }

    @VisibleForTesting
    class SdkListener(
        private val placementId: String,
        private val listener: UnityInterstitialView.Listener
    ) : UnityAdsLoadController.Listener, UnityAdsShower.Listener {

        override fun onUnityAdsAdLoaded(placementId: String?) {
            if (placementId != this.placementId) {
                return
            }
        }

        override fun onUnityAdsFailedToLoad(
            errorCode: Int?,
            placementId: String?,
            message: String?
        ) {
            if (placementId != this.placementId) {
                return
            }

            listener.onInterstitialFailedToLoad(message)
        }

        override fun onUnsupported() {
        }

        override fun onNotReadyToLoad(placementId: String) {
            if (placementId != this.placementId) {
                return
            }
        }

        override fun onUnityAdsShowStart(placementId: String?) {
            if (placementId != this.placementId) {
                return
            }
        }

        override fun onUnityAdsShowClick(placementId: String?) {
            if (placementId != this.placementId) {
                return
            }

            // A click is reported both as a click and as leaving the application.
            listener.onInterstitialClicked()
            listener.onInterstitialLeftApplication()
        }

        override fun onUnityAdsShowSkipped(placementId: String?) {
            if (placementId != this.placementId) {
                return
            }

            // Skipped and completed shows both end as a dismissal.
            listener.onInterstitialDismissed()
        }

        override fun onUnityAdsShowCompleted(placementId: String?) {
            if (placementId != this.placementId) {
                return
            }

            listener.onInterstitialDismissed()
        }

        override fun onUnityAdsShowFailure(
            placementId: String?,
            errorCode: Int?,
            errorMessage: String?
        ) {
            /* Ignored */
        }
    }
}
