/*
 * Both callbacks carry the block, ad index, Valvoro flag and slot, so a result can be matched to
 * its request whichever way it ends.
 */
package ru.alnera.ads.ad.loaders.base

import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.enums.FailureType
import ru.alnera.ads.statistic.valvoro.ValvoroParamsData

/**
 * The answer of a loader: a player ready to cache, or why there is none.
 */
interface AdLoaderListener<T : BaseAdPlayer> {

    /**
     * T keeps the concrete player type, so the receiver gets it without a cast.
     */
    fun onLoaded(
        baseAdPlayer: T,
        fullScreenBlock: FullScreenBlock,
        adIndex: Int,
        isValvoro: Boolean,
        valvoroParamsData: ValvoroParamsData,
        dataSlot: DataSlot,
        blockPalace: BlockPalace?
    )

    /**
     * valvoroParamsData defaults to a fresh ValvoroParamsData, so callers without those params may
     * omit it; blockPalace may be null on both callbacks.
     */
    fun onFailure(
        causeTitle: String,
        cause: String,
        fullScreenBlock: FullScreenBlock,
        failureType: FailureType,
        adIndex: Int,
        isValvoro: Boolean,
        valvoroParamsData: ValvoroParamsData = ValvoroParamsData(),
        dataSlot: DataSlot,
        blockPalace: BlockPalace?
    )
}
