package ru.alnera.ads.models

import ru.alnera.ads.events.typeslot.PropertySlotEvent

/**
 * The slot an ad is requested for: its kind and the channel playing. Two slots are the same when
 * all of these match, which is how late loader answers for another slot are told apart.
 */
data class DataSlot(
    val propertySlotEvent: PropertySlotEvent,
    private val slotChannelId: Int = 0,
    private val slotChannelName: String = "",
    private val slotChannelTz: Int = 0,
    private val slotChannelAddress: String = "",
    val isSendToMonitoring: Boolean = false
) : AbstractDataSlot(slotChannelId, slotChannelName, slotChannelTz, slotChannelAddress)
