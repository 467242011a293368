/*
 * Contract for slot ad sources where every member has a default: the loaders return empty lists,
 * the roll controls do nothing and isAllowNotTargetAds returns false, so implementers override
 * only what they need.
 */
package ru.alnera.ads.slots.base

import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.models.adsdata.FullScreenBlock

public interface AdsInterface {

    public suspend fun loadAdsFromSlotOneTime(): List<FullScreenBlock> {
        return emptyList()
    }

    public suspend fun loadValvoroAdsFromSlot(): List<FullScreenBlock>? {
        return emptyList()
    }

    public fun closeRolls(
        isBackCall: Boolean = false,
        newSlotEvent: TypeSlotEvent? = null
    ) {}

    public fun pauseRolls() {}

    public fun resumeRolls() {}

    public fun isAllowNotTargetAds(): Boolean {
        return false
    }
}
