package ru.alnera.ads.slots.preroll

/**
 * Cancels the slot timer and clears it, so a second call does nothing.
 */
private fun PreRollManager.killPrerollSlotLengthTimer() {
    prerollSlotLengthTimer?.cancel()

    prerollSlotLengthTimer = null
}
