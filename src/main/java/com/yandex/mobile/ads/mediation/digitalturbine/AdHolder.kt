package com.yandex.mobile.ads.mediation.digitalturbine

import com.fyber.inneractive.sdk.external.InneractiveAdSpot

/**
 * The spot of one rewarded load and the listener its events go to.
 */
class AdHolder(val initHolder: InitHolder) {
    /**
     * Null until initialization succeeds and the loader creates a spot.
     */
    var spot: InneractiveAdSpot? = null
    var eventListener: RewardedEventListener? = null
}
