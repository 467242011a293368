/*
 * Pairs an ad-playing flag with the slot event that goes with it.
 */
package alnera.ru.ctv.ui.ads

import ru.alnera.ads.events.typeslot.TypeSlotEvent

data class IsAdPlayingData(
    val isAdPlaying: Boolean,
    val typeSlotEvent: TypeSlotEvent
)
