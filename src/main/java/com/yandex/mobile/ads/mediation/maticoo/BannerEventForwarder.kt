/*
 * A single SDK banner listener that passes each event on, by placement id, to every listener the
 * registry holds for that id.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.maticoo.sdk.ad.banner.BannerAdListener
import com.maticoo.sdk.ad.utils.error.Error

/**
 * Forwards the SDK's banner events to the listeners registered for the placement.
 */
class BannerEventForwarder(
    private val registry: BannerRegistry,
) : BannerAdListener() {

    /**
     * Events carry only a placement id, so every listener registered under that id receives the
     * same event.
     */
    override fun onBannerLoadSuccess(placementId: String) {
        registry.listeners[placementId].forEach { it.onLoaded() }
    }

    override fun onBannerLoadFailed(placementId: String, error: Error) {
        registry.listeners[placementId].forEach { it.onFailedToLoad(error) }
    }

    override fun onBannerDisplayed(placementId: String) {
        registry.listeners[placementId].forEach { it.onImpression() }
    }

    override fun onBannerClicked(placementId: String) {
        registry.listeners[placementId].forEach { it.onClicked() }
    }
}
