/*
 * Receives each VPAID ad event that VPaidEventController forwards from JavaScript, one method per
 * event; VPaidView implements it. Only click-through carries data: the url, the id and whether the
 * player should handle it.
 */
package ru.valvoro.ctc_android_adsdk.view

internal interface VPaidEventListener {
    fun onAdClickThru(url: String?, id: String?, playerHandles: Boolean)
    fun onAdError()
    fun onAdImpression()
    fun onAdLoaded()
    fun onAdPaused()
    fun onAdPlaying()
    fun onAdSkipped()
    fun onAdStarted()
    fun onAdStopped()

    fun onAdVideoComplete()
    fun onAdVideoFirstQuartile()
    fun onAdVideoMidPoint()
    fun onAdVideoThirdQuartile()
    fun onAdUserAcceptInvitation()
    fun onAdUserMinimize()
    fun onAdVolumeChange()
    fun onAdUserClose()
}
