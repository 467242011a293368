/*
 * Forwards the given close flag to the overlay of the view that owns the item, suspending while
 * the overlay call runs.
 */
package ru.valvoro.ctc_android_adsdk.view

internal class PlayerItemCanClose(
    private val item: VASTView.PlayerItem,
    private val value: Boolean,
) {
    suspend operator fun invoke() {
        item.vastView.vastViewOverlay.canClose(value)
    }
}
