/*
 * Updates the owning view's counter from the given position and the duration of the item's
 * creative.
 */
package ru.valvoro.ctc_android_adsdk.view

internal class PlayerItemUpdateCounter(
    private val item: VASTView.PlayerItem,
) {
    operator fun invoke(position: Double) = item.vastView.updateCounter(position, item.creative.duration)
}
