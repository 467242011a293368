package ru.alnera.ads.slots.preroll

/**
 * Cancels the video ad timer and clears it, so a second call does nothing.
 */
private fun PreRollManager.killPrerollVideoAdLengthTimer() {
    prerollVideoAdLengthTimer?.cancel()

    prerollVideoAdLengthTimer = null
}
