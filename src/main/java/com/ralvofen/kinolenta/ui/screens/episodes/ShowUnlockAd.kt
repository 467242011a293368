package com.ralvofen.kinolenta.ui.screens.episodes

import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.ralvofen.kinolenta.ads.unlock.UnlockAdProviderFactory
import com.ralvofen.kinolenta.domain.models.ads.AdBlockData

/**
 * Загружает и показывает unlock-рекламу.
 *
 * Возвращает false, если провайдер недоступен, реклама не загрузилась
 * или [lifecycle] ещё не достиг состояния STARTED.
 */
suspend fun Activity.showUnlockAd(lifecycle: Lifecycle, data: AdBlockData): Boolean {
    // Null means there is no provider for this ad block.
    val provider = UnlockAdProviderFactory.create(this, data) ?: return false
    if (!provider.loadAd()) {
        return false
    }
    // Checked after loading, since loading can take long and the screen may have stopped
    // meanwhile; in that case nothing is shown.
    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
        return false
    }
    return provider.showAd()
}
