/*
 * Translates Maticoo interstitial SDK events for a placement into framework callbacks. Load
 * results go through the load callback registry, while display and click events go to the weakly
 * held listeners registered under that placement id. Closing consumes the placement's entry, so
 * events after a close reach no one until listeners are registered again.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.maticoo.sdk.ad.interstitial.InterstitialAdListener
import com.maticoo.sdk.ad.utils.error.Error

class MaticooInterstitialListener(
    private val components: InterstitialListeners,
) : InterstitialAdListener() {

    override fun onAdLoadSuccess(placementId: String) {
        components.loadCallbacks.notifyLoaded(placementId)
    }

    override fun onAdLoadFailed(placementId: String, error: Error) {
        components.loadCallbacks.notifyFailed(placementId, error.code, error.message)
    }

    override fun onAdDisplayed(placementId: String) {
        // Entries whose referent was collected, or whose adKey differs from the event's placement,
        // are skipped.
        components.listeners.listenersByKey[placementId]?.forEach {
            it.get()?.let { registeredListener ->
                if (registeredListener.adKey == placementId) {
                    registeredListener.listener.onInterstitialShown()
                }
            }
        }
    }

    override fun onAdDisplayFailed(placementId: String, error: Error) {
        // Display failures are not forwarded to the listeners.
    }

    override fun onAdClicked(placementId: String) {
        components.listeners.listenersByKey[placementId]?.forEach {
            it.get()?.let { registeredListener ->
                if (registeredListener.adKey == placementId) {
                    registeredListener.listener.onInterstitialClicked()
                }
            }
        }
    }

    override fun onAdClosed(placementId: String) {
        // remove returns the set and deletes it in one step, so each registered listener gets at
        // most one dismiss per registration.
        components.listeners.listenersByKey.remove(placementId)?.forEach {
            it.get()?.let { registeredListener ->
                if (registeredListener.adKey == placementId) {
                    registeredListener.listener.onInterstitialDismissed()
                }
            }
        }
    }
}
