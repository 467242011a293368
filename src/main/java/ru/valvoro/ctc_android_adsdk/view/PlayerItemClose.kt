/*
 * Sends false on the view's current item channel, which may not be this item's own; does nothing
 * when it is null.
 */
package ru.valvoro.ctc_android_adsdk.view

internal class PlayerItemClose(
    private val item: VASTView.PlayerItem,
) {
    suspend operator fun invoke() {
        item.vastView.currentPlayerItem?.channel?.send(false)
    }
}
