package ru.alnera.ads.interfaces

import ru.alnera.ads.events.typeslot.TypeSlotEvent

/**
 * What the host app calls to open and close the ad slots around its player.
 */
interface AdPanel {

    /**
     * channelAddress defaults to empty for callers that have none; the other channel fields are
     * required.
     */
    fun openRollEvent(
        typeSlotEvent: TypeSlotEvent,
        channelId: Int,
        channelTz: Int,
        channelName: String,
        channelAddress: String = ""
    )

    fun closePreRoll(isForceClose: Boolean = false)

    fun closeMidRoll(isForceClose: Boolean = false)

    fun closePostRoll(isForceClose: Boolean = false)

    fun closePauseRoll(isForceClose: Boolean = false)

    fun closeExitRoll(isForceClose: Boolean = false)
}
