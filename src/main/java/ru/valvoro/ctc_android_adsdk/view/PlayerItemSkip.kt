/*
 * Sends false on the view's current item channel, if there is one, just as close does.
 */
package ru.valvoro.ctc_android_adsdk.view

internal class PlayerItemSkip(
    private val item: VASTView.PlayerItem,
) {
    suspend operator fun invoke() {
        item.vastView.currentPlayerItem?.channel?.send(false)
    }
}
