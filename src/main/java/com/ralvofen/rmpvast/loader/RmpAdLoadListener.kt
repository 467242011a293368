package com.ralvofen.rmpvast.loader

import com.ralvofen.rmpvast.model.RmpAd
import com.ralvofen.rmpvast.model.RmpAdError
import com.ralvofen.rmpvast.model.RmpAdRequestData
import com.ralvofen.rmpvast.player.RmpAdPlayer

/**
 * Receives the outcome of one load. Exactly one of [onAdLoaded], [onNoAd], [onAdLoadError] and
 * [onSdkNotReady] ends a load; the others only report its progress.
 */
interface RmpAdLoadListener {
    /** The block's page is being loaded from [url]. */
    fun onAdRequested(requestData: RmpAdRequestData, url: String) {}

    /** The page got the VAST; [isNoBanner] is true when it holds no ad. */
    fun onVastLoaded(requestData: RmpAdRequestData, isNoBanner: Boolean) {}

    /** The first creative is ready; [player] starts it and must be released by the receiver. */
    fun onAdLoaded(player: RmpAdPlayer, ad: RmpAd) {}

    /**
     * Ends a load that found no ad.
     */
    fun onNoAd(requestData: RmpAdRequestData) {}

    /**
     * Ends a load that failed; [error] tells why.
     */
    fun onAdLoadError(requestData: RmpAdRequestData, error: RmpAdError.RmpLoadError) {}

    /** [com.ralvofen.rmpvast.RmpVast.configure] was not called before the load. */
    fun onSdkNotReady(requestData: RmpAdRequestData) {}

    /**
     * A tracking request got a failing HTTP status. This only reports progress; the load goes on.
     */
    fun onTrackingFailed(requestData: RmpAdRequestData, trackingUrl: String, httpStatus: Int) {}
}
