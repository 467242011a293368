/*
 * Only sets the item's canSkip to true; nothing here resets it.
 */
package ru.valvoro.ctc_android_adsdk.view

internal class PlayerItemSetCanSkip(
    private val item: VASTView.PlayerItem,
) {
    operator fun invoke() {
        item.canSkip = true
    }
}
