/*
 * Detaches an observer from the supplied lifecycle owner when a Compose DisposableEffect is
 * disposed; the code matches LifecycleObserverDisposable apart from the parameter name.
 */
package com.ralvofen.kinolenta.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ProcessLifecycleObserverDisposable(
    private val processLifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        processLifecycleOwner.lifecycle.removeObserver(observer)
    }
}
