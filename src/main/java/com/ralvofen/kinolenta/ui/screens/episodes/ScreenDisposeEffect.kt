/*
 * Runs when the episodes screen's effect is disposed: clears the window's keep-screen-on flag,
 * releases every pooled player, and optionally clears the current view model through the supplied
 * callback.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

import android.app.Activity
import android.view.WindowManager

import androidx.compose.runtime.DisposableEffectResult

import com.ralvofen.kinolenta.ui.player.PlayerPool

internal class ScreenDisposeEffect(
    private val activity: Activity?,
    private val playerPool: PlayerPool,
    private val clearViewModel: Boolean,
    private val clearCurrentViewModel: () -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        // A null activity or window skips only the flag clearing; the players are still released.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        playerPool.releaseAll()
        if (clearViewModel) clearCurrentViewModel()
    }
}
