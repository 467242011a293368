/*
 * Forwards the loading flag to the owning view's overlay, suspending while the overlay handles it.
 */
package ru.valvoro.ctc_android_adsdk.view

internal class PlayerItemIsLoading(
    private val item: VASTView.PlayerItem,
    private val value: Boolean,
) {
    suspend operator fun invoke() {
        item.vastView.vastViewOverlay.isLoading(value)
    }
}
