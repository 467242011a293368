/*
 * Tvis slot type adding nothing to AbstractDataSlot; each channel argument has a zero or empty
 * default.
 */
package ru.alnera.ads.models.tvisData

import ru.alnera.ads.models.AbstractDataSlot

public class TvisSlotData(
    channelId: Int = 0,
    channelName: String = "",
    channelTz: Int = 0,
    channelAddress: String = "",
) : AbstractDataSlot(channelId, channelName, channelTz, channelAddress)
