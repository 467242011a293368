package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.interfaces.AdView

internal class PlayerItemErrorListener(
    private val item: VASTView.PlayerItem,
) {
    operator fun invoke(listener: AdViewListener) {
        // The cast throws ClassCastException if the view is not an AdView.
        listener.onAdError((item.vastView as AdView))
    }
}
