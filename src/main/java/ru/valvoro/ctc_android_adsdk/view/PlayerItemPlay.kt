/*
 * Prepares the item's player for a new ad, then suspends until a value arrives on the item's
 * channel; the received value is discarded.
 */
package ru.valvoro.ctc_android_adsdk.view

internal class PlayerItemPlay(
    private val item: VASTView.PlayerItem,
) {

    suspend operator fun invoke() {
        try {
            item.preparePlayerForNewAd()
            // Error send writes to this channel, and close and skip write to it when this item is
            // the view's current one.
            item.channel.receive()
        } catch (_: Exception) {
            // Playback failures are ignored here
        }
    }
}
