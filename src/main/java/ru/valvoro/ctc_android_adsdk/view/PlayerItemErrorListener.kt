/*
 * Reports an ad error to the listener, passing the owning view rather than the item.
 */
package ru.valvoro.ctc_android_adsdk.view

internal class PlayerItemErrorListener(
    private val item: VASTView.PlayerItem,
) {
    operator fun invoke(listener: AdViewListener) {
        listener.onAdError(item.vastView)
    }
}
