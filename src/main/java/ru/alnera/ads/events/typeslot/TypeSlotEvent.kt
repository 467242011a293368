/*
 * A sealed family of ad-roll events, each tagged with the PropertySlotEvent category of its slot.
 */
package ru.alnera.ads.events.typeslot

sealed interface TypeSlotEvent {

    val propertySlotEvent: PropertySlotEvent

    /**
     * The optional callback runs with an Int receiver and defaults to null; since it sits in the
     * primary constructor, it takes part in equals and copy.
     */
    data class PreRoll(
        override val propertySlotEvent: PropertySlotEvent,
        val allowedToStartStream: (Int.() -> Unit)? = null
    ) : TypeSlotEvent

    data class ExitRoll(
        override val propertySlotEvent: PropertySlotEvent
    ) : TypeSlotEvent

    data class MidRoll(
        override val propertySlotEvent: PropertySlotEvent
    ) : TypeSlotEvent {
        @Volatile var resumeProgramTimeMs: Long? = null
    }

    data class PauseRoll(
        override val propertySlotEvent: PropertySlotEvent
    ) : TypeSlotEvent

    data class PostRoll(
        override val propertySlotEvent: PropertySlotEvent
    ) : TypeSlotEvent
}
