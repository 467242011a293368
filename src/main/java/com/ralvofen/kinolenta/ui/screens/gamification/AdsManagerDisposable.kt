/*
 * Compose effect result that cancels the given ads manager when the effect is disposed.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.compose.runtime.DisposableEffectResult
import com.ralvofen.kinolenta.ads.KinolentaAdsManager

class AdsManagerDisposable(private val adsManager: KinolentaAdsManager) : DisposableEffectResult {
    override fun dispose() {
        adsManager.cancel()
    }
}
