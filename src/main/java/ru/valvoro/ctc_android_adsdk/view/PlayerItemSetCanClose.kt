/*
 * Only sets the item's canClose to true; nothing here resets it.
 */
package ru.valvoro.ctc_android_adsdk.view

internal class PlayerItemSetCanClose(
    private val item: VASTView.PlayerItem,
) {
    operator fun invoke() {
        item.canClose = true
    }
}
