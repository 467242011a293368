/*
 * A closed set of standalone events; because the class is sealed, a when over StandaloneEvent can
 * be exhaustive without an else branch.
 */
package ru.alnera.ads.events

import ru.alnera.ads.events.typeslot.TypeSlotEvent

sealed class StandaloneEvent {
    data class OnAdvertisingInstall(val advertising: String) : StandaloneEvent()
    data class SlotHasClosed(val typeSlotEvent: TypeSlotEvent) : StandaloneEvent()
    data class SlotHasOpened(val typeSlotEvent: TypeSlotEvent) : StandaloneEvent()
    data class MidRollHasEnable(val hasAdBlocks: Boolean) : StandaloneEvent()
    /**
     * Both fields may be null.
     */
    data class DisableAdsClick(val typeSlotEvent: TypeSlotEvent?, val blockId: String?) : StandaloneEvent()
}
