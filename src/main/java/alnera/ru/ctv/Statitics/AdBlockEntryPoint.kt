package alnera.ru.ctv.Statitics

import ru.alnera.ads.events.StandaloneEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import tv.alnera.limemetrica.base.AdBlockType
import tv.alnera.limemetrica.base.PurchaseEntryPoint

/**
 * The purchase entry point of a "disable ads" tap: the kind of ad block it was tapped in and the
 * block's id (empty when the ads layer did not name it). Null when the slot is unknown.
 */
fun StandaloneEvent.DisableAdsClick.toAdBlockEntryPoint(): PurchaseEntryPoint.AdBlock? {
    val blockType = when (typeSlotEvent) {
        is TypeSlotEvent.PreRoll -> AdBlockType.Pre
        is TypeSlotEvent.MidRoll -> AdBlockType.Mid
        is TypeSlotEvent.PostRoll -> AdBlockType.Post
        is TypeSlotEvent.PauseRoll -> AdBlockType.Pause
        is TypeSlotEvent.ExitRoll -> AdBlockType.Exit
        // Without a slot there is no ad block to name, so the caller gets null.
        null -> return null
    }
    // An unnamed block keeps the entry point with an empty id rather than dropping it.
    return PurchaseEntryPoint.AdBlock(blockType, blockId ?: "")
}
