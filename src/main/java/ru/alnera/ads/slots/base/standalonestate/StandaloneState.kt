/*
 * Defines the closed set of standalone ad slot states; every state except idle carries a
 * TypeSlotEvent, and being sealed lets a `when` cover all four.
 */
package ru.alnera.ads.slots.base.standalonestate

import ru.alnera.ads.events.typeslot.TypeSlotEvent

sealed class StandaloneState {

    object IdleState : StandaloneState()
    data class AdReadyToPlayState(
        val typeSlotEvent: TypeSlotEvent,
    ) : StandaloneState()

    data class AdPlayingState(
        val typeSlotEvent: TypeSlotEvent,
    ) : StandaloneState()

    data class AdNotPlayingState(
        val typeSlotEvent: TypeSlotEvent,
    ) : StandaloneState()
}
