package com.ralvofen.rmpvast.model

/** Who plays the creative: the SDK's own video player (NATIVE) or the page (IN_PAGE). */
enum class RmpPlaybackMode {
    /**
     * Plays under a transparent WebView; the ad's mediaUrl is set.
     */
    NATIVE,
    IN_PAGE,
}
