package com.ralvofen.rmpvast.internal.block

import com.ralvofen.rmpvast.model.RmpAdPod

/**
 * Tracks ad-pod progress (`position/total`) for one player session. A
 * non-positive pod length is treated as `1`.
 */
internal class AdPodTracker {

    private var isPod: Boolean = false
    private var podLength: Int = 1
    private var position: Int = 0

    fun onCreativeLoaded(isPod: Boolean, podLength: Int, isLast: Boolean): RmpAdPod {
        this.isPod = isPod
        // Guard so total is never zero or negative, for example a pod length of 0 reports 1/1.
        this.podLength = if (podLength <= 0) 1 else podLength

        // Position counts up across every creative loaded in this session and is never reset, so
        // the first creative is 1.
        position++
        return RmpAdPod(
            position = position,
            total = this.podLength,
            isPod = isPod,
            isLast = isLast,
        )
    }

    /** Number of creatives shown so far. */
    var shownCount: Int = 0
        private set

    fun onCreativeShown() {
        shownCount++
    }

    /** Current pod length. */
    fun podLength(): Int = podLength
}
