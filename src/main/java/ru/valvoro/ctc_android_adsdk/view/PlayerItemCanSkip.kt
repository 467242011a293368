/*
 * Passes the stored skip flag to the owning view's overlay and suspends until that call returns.
 */
package ru.valvoro.ctc_android_adsdk.view

internal class PlayerItemCanSkip(
    private val item: VASTView.PlayerItem,
    private val value: Boolean,
) {
    suspend operator fun invoke() {
        item.vastView.vastViewOverlay.canSkip(value)
    }
}
