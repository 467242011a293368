package ru.welsavia.channelone.tv1player.player

import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay

/**
 * Produces always the same overlay for the ads.
 */
class VastViewOverlayProducer(private val vastViewOverlay: VastViewOverlay) : () -> VastViewOverlay {
    /**
     * One instance serves every ad, so state one ad sets on the overlay is still there for the
     * next.
     */
    override fun invoke(): VastViewOverlay = vastViewOverlay
}
