/*
 * Receives ad playback callbacks. Every method has an empty default body, so an implementation
 * overrides only the events it handles and ignores the rest.
 */
package com.ralvofen.rmpvast.player

import com.ralvofen.rmpvast.model.RmpAd
import com.ralvofen.rmpvast.model.RmpAdError
import com.ralvofen.rmpvast.model.RmpQuartile

interface RmpAdPlayerListener {
    /**
     * adNumber is nullable here and in the other per-ad callbacks, so a handler must cope with a
     * call that has no ad index.
     */
    fun onAdStarted(ad: RmpAd, adNumber: Int?) {}
    fun onAdFinished(isSuccess: Boolean) {}
    fun onAdPaused() {}
    fun onAdResumed() {}
    fun onAdSkipped(adNumber: Int?) {}
    fun onAdCompleted(adNumber: Int?) {}
    fun onAdClicked(url: String?, adNumber: Int?) {}
    fun onAdError(error: RmpAdError.RmpPlayError, adNumber: Int?, isAdLast: Boolean) {}
    fun onQuartile(quartile: RmpQuartile, adNumber: Int?) {}
    fun onNextCreative(ad: RmpAd) {}
    fun onFirstFrame() {}
    fun onDisableAdsClicked() {}
    fun onTrackingFailed(trackingUrl: String, httpStatus: Int) {}
    fun onSkippableStateChanged(skippable: Boolean) {}
    fun onPodEnded(podLength: Int, shownCount: Int) {}
}
