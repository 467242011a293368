package com.ralvofen.rmpvast.model

/**
 * The creative a player is showing. [mediaUrl] is null while the page plays it itself
 * ([RmpPlaybackMode.IN_PAGE]).
 */
data class RmpAd(
    val creativeBannerId: String? = null,
    val durationMs: Long = 0L,
    val mediaUrl: String? = null,
    val creativeSrcUrl: String? = null,
    val creativeSrcType: String? = null,
    val erid: String? = null,
    val pod: RmpAdPod = RmpAdPod(),
    val playbackMode: RmpPlaybackMode = RmpPlaybackMode.IN_PAGE,
    val skippable: Boolean = false,
)
