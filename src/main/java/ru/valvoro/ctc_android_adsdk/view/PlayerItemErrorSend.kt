/*
 * Sends false on this item's own channel, unlike close and skip, which target the view's current
 * item.
 */
package ru.valvoro.ctc_android_adsdk.view

internal class PlayerItemErrorSend(
    private val item: VASTView.PlayerItem,
) {
    suspend operator fun invoke() {
        item.channel.send(false)
    }
}
