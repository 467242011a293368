package ru.alnera.ads.slots.midroll

/**
 * What a slot manager needs from the NSK or DAT ad SDK that plays its own prerolls.
 */
interface NskDatPlaying {
    fun canPlayPreRolls(): Boolean

    fun willShowPreRoll()

    fun showDisableAdsButton()

    fun needCloseSdk()
}
