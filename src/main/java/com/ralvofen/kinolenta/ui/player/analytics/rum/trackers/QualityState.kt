/*
 * Holds the latest bitrate, quality label and player variant, and reports whether each update's
 * bitrate differs from the previous one.
 */
package com.ralvofen.kinolenta.ui.player.analytics.rum.trackers

import com.ralvofen.kinolenta.ui.player.PlayerVariant

class QualityState {
    private var currentBitrateKbps: Int? = null

    private var currentQualityLabel: String? = null

    private var currentPlayerVariant: PlayerVariant? = null

    /**
     * Starts at 0, so the first update with a non-zero bitrate counts as a change, and an update
     * with 0 does not.
     */
    private var lastBitrateKbps: Int = 0

    fun reset() {
        currentBitrateKbps = null
        currentQualityLabel = null
        currentPlayerVariant = null
        lastBitrateKbps = 0
    }

    fun update(
            bitrateKbps: Int,
            qualityLabel: String,
            playerVariant: PlayerVariant
    ): Boolean {
        currentBitrateKbps = bitrateKbps
        currentQualityLabel = qualityLabel
        currentPlayerVariant = playerVariant

        // Only the bitrate is compared, so a new label or variant with the same bitrate returns
        // false.
        val changed = bitrateKbps != lastBitrateKbps
        lastBitrateKbps = bitrateKbps

        return changed
    }
}
