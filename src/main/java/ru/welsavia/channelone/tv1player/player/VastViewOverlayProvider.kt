/*
 * Function object that returns the same overlay, possibly null, fixed at construction, on every
 * invocation.
 */
package ru.welsavia.channelone.tv1player.player

import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay

internal class VastViewOverlayProvider(private val vastViewOverlay: VastViewOverlay?) :
    () -> VastViewOverlay? {
    override fun invoke(): VastViewOverlay? {
        return vastViewOverlay
    }
}
