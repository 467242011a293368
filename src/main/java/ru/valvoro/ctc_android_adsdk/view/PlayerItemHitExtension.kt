/*
 * Hits the URL held by the extension through the owning view; the extension must be an
 * Extension.FiveSecondPoint, since any other subtype makes the cast throw ClassCastException.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.Extension

internal class PlayerItemHitExtension(
    private val extension: Extension,
    private val item: VASTView.PlayerItem,
) {
    operator fun invoke() {
        item.vastView.hitUrl((extension as Extension.FiveSecondPoint).value)
    }
}
