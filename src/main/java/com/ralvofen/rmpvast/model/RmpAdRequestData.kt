package com.ralvofen.rmpvast.model

/**
 * One ad block to load: the VAST tag, the starting volume, the controls the page shows when the ad
 * plays natively (fullscreen) or in the page, and the media file width asked of the VAST.
 */
data class RmpAdRequestData(
    val blockId: String,
    val adTagUrl: String,
    val initialVolume: Float,
    val nativeControlsForStartedFullscreenAd: Set<RmpControl>,
    val nativeControlsForInPageStartedAd: Set<RmpControl>,
    val mediaFileDefaultWidth: String,
    val isRealAdRequest: Boolean,
    /** Whether the next creative of a pod starts by itself when one ends. */
    val autoPlayPod: Boolean = true,
)
