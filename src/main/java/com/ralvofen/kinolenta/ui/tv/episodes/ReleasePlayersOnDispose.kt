/*
 * A dispose result that releases every pooled player when its effect is disposed.
 */
package com.ralvofen.kinolenta.ui.tv.episodes

import androidx.compose.runtime.DisposableEffectResult

import com.ralvofen.kinolenta.ui.player.PlayerPool

internal class ReleasePlayersOnDispose(private val playerPool: PlayerPool) : DisposableEffectResult {
    override fun dispose() = playerPool.releaseAll()
}
