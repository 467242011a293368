package ru.alnera.ads.utils

/**
 * A preroll length limit that never stops a block.
 */
internal const val MAX_PREROLL_LENGTH_NO_LIMIT = Long.MAX_VALUE

/**
 * Counts the preroll slots opened in this process, so patterns can start instream or interstitial
 * ads only from a given slot number on.
 */
internal object PrerollSlotCounter {

    /**
     * Starts at zero and is never reset, so numbering runs across all slots of the process.
     */
    private var slotCounter = 0

    fun incrementPrerollSlotCounter() {
        slotCounter++
    }

    fun getCurrentSlotNumber(): Int = slotCounter

    /**
     * A threshold of 0 or less allows every slot.
     */
    fun isAllowedToShowAdsInThisSlot(slotNumberToStart: Int): Boolean =
        slotCounter >= slotNumberToStart
}
