/*
 * Builds a full-screen block of the internal-video instream type for a given slot, with every
 * other field fixed, so calls with the same slot return blocks that compare equal.
 */
package ru.alnera.ads.models.adsdata

import ru.alnera.ads.utils.TypeSdk

object MockInternalVideoFullScreenBlock {

    fun get(showSlotType: AdsSlotType) =
        FullScreenBlock(
            id = "",
            url = "",
            code = "",
            typeSdk = TypeSdk.Instream.InternalVideo,
            typeIdentity = "internal_video",
            enableCache = false,
            sort = 0,
            isSendToMonitoring = false,
            adOwner = AdOwner.LIME,
            slotType = showSlotType,
            applovinSdkKey = null,
            volumeLevel = 0.7f
        )
}
