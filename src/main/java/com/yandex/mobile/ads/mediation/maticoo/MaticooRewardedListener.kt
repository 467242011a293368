/*
 * Routes Maticoo rewarded video events for a placement to the framework. Load success and failure
 * go to the load callback registry. Start, click, reward and close go to the weakly held
 * RewardedLoadListeners that showRewardedAd registered under that placement id.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.maticoo.sdk.ad.utils.error.Error
import com.maticoo.sdk.ad.video.RewardedVideoListener

class MaticooRewardedListener(
    private val components: RewardedRegistries,
) : RewardedVideoListener() {

    override fun onRewardedVideoAdLoadSuccess(placementId: String) {
        components.loadCallbacks.notifyLoaded(placementId)
    }

    override fun onRewardedVideoAdLoadFailed(placementId: String, error: Error) {
        components.loadCallbacks.notifyFailed(placementId, error.code, error.message)
    }

    override fun onRewardedVideoAdStarted(placementId: String) {
        // Collected references and listeners for another placement are skipped. A placement with
        // no entry produces no callback.
        components.listeners.listeners[placementId]?.forEach {
            it.get()?.let { registeredListener ->
                if (registeredListener.placementId == placementId) {
                    registeredListener.listener.onRewardedAdShown()
                }
            }
        }
    }

    override fun onRewardedVideoAdShowFailed(placementId: String, error: Error) {
        // Show failures are not forwarded to the listeners.
    }

    override fun onRewardedVideoAdClicked(placementId: String) {
        components.listeners.listeners[placementId]?.forEach {
            it.get()?.let { registeredListener ->
                if (registeredListener.placementId == placementId) {
                    registeredListener.listener.onRewardedAdClicked()
                }
            }
        }
    }

    override fun onRewardedVideoAdRewarded(placementId: String) {
        components.listeners.listeners[placementId]?.forEach {
            it.get()?.let { registeredListener ->
                if (registeredListener.placementId == placementId) {
                    // The reward is reported without details, as null.
                    registeredListener.listener.onRewarded(null)
                }
            }
        }
    }

    override fun onRewardedVideoAdClosed(placementId: String) {
        // Close removes the placement's set as it is read, so each listener is dismissed once.
        // Later events for that placement reach no one until the next show registers again.
        components.listeners.listeners.remove(placementId)?.forEach {
            it.get()?.let { registeredListener ->
                if (registeredListener.placementId == placementId) {
                    registeredListener.listener.onRewardedAdDismissed()
                }
            }
        }
    }
}
