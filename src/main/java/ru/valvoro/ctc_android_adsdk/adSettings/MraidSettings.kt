/*
 * Extends AdSettings for MRAID ads. The activity context is supplied through a function rather
 * than held directly. adState, forceFullScreen and placementType are var, so implementations must
 * accept writes. URL opening and video playback go to handler functions.
 */
package ru.valvoro.ctc_android_adsdk.adSettings

import android.content.Context
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.MraidState
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.PlacementType
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.SupportedNativeFeature

/**
 * Настройки MRAID
 */
interface MraidSettings : AdSettings {
    val activityContext: () -> Context
    val supportedFeature: Array<SupportedNativeFeature>
    var adState: MraidState
    var forceFullScreen: Boolean
    var placementType: PlacementType
    val showUrlHandler: (url: String) -> Unit
    val playVideoHandler: (url: String) -> Unit
}
