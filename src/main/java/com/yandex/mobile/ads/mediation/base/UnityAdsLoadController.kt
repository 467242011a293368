/*
 * Adds a listener for the placement to the store, then asks the loader to load that placement. The
 * first result is passed to every listener waiting on the placement, and those listeners are
 * removed. A successful load marks the placement ready, and a failed one clears the mark.
 */
package com.yandex.mobile.ads.mediation.base

import com.yandex.mobile.ads.mediation.intermediate.UnityAdsLoader

/**
 * Loads Unity placements for every interstitial and rewarded view; the listeners of a placement
 * hear its load result once.
 */
internal class UnityAdsLoadController(
    private val loader: UnityAdsLoader,
    private val listenerStore: UnityLoadListenerStore<Listener>,
) {

    private val readyPlacements = mutableSetOf<String>()

    fun load(placementId: String, listener: Listener) {
        // The listener is added before the load starts, so a result that arrives at once still
        // finds it.
        listenerStore.add(placementId, listener)
        loader.load(placementId, object : UnityAdsLoader.Listener {
            override fun onUnityAdsAdLoaded(placementId: String?) {
                // A result with a null placement id reaches no listener and leaves readyPlacements
                // unchanged.
                placementId ?: return
                readyPlacements.add(placementId)
                listenerStore.removeAll(placementId).forEach { it.onUnityAdsAdLoaded(placementId) }
            }

            override fun onUnityAdsFailedToLoad(errorCode: Int?, placementId: String?, message: String?) {
                placementId ?: return
                readyPlacements.remove(placementId)
                listenerStore.removeAll(placementId).forEach { it.onUnityAdsFailedToLoad(errorCode, placementId, message) }
            }

            override fun onUnsupported(placementId: String) {
                // readyPlacements is left as it was.
                listenerStore.removeAll(placementId).forEach { it.onUnsupported() }
            }
        })
    }

    fun isAdReady(placementId: String): Boolean = placementId in readyPlacements

    /**
     * A removed listener gets no result. The load itself goes on and still updates
     * readyPlacements.
     */
    fun interrupt(placementId: String, listener: Listener) {
        listenerStore.remove(placementId, listener)
    }

    interface Listener {
        fun onUnityAdsAdLoaded(placementId: String?)

        fun onUnityAdsFailedToLoad(errorCode: Int?, placementId: String?, message: String?)

        fun onUnsupported()

        fun onNotReadyToLoad(placementId: String)
    }
}
