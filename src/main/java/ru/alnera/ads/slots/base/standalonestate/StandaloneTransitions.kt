/*
 * Each Transition returns one fixed StandaloneState from nextState. The ones built with a
 * TypeSlotEvent pass it unchanged into the state they create, and NextIdleState returns the
 * IdleState object.
 */
package ru.alnera.ads.slots.base.standalonestate

import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.slots.base.managerstate.Transition

internal class NextIdleState : Transition<StandaloneState> {
    override fun nextState(): StandaloneState = StandaloneState.IdleState
}

internal class NextAdReadyToPlayState(private val typeSlotEvent: TypeSlotEvent) : Transition<StandaloneState> {
    /**
     * A new AdReadyToPlayState instance is built on every nextState call.
     */
    override fun nextState(): StandaloneState = StandaloneState.AdReadyToPlayState(typeSlotEvent)
}

internal class NextAdPlayingState(private val typeSlotEvent: TypeSlotEvent) : Transition<StandaloneState> {
    override fun nextState(): StandaloneState = StandaloneState.AdPlayingState(typeSlotEvent)
}

internal class NextAdNotPlayingState(private val typeSlotEvent: TypeSlotEvent) : Transition<StandaloneState> {
    override fun nextState(): StandaloneState = StandaloneState.AdNotPlayingState(typeSlotEvent)
}
