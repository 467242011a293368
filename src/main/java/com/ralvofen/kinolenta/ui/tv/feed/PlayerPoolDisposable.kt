/*
 * Lets a DisposableEffect release all players in the given pool when the effect leaves
 * composition.
 */
package com.ralvofen.kinolenta.ui.tv.feed

import androidx.compose.runtime.DisposableEffectResult
import com.ralvofen.kinolenta.ui.player.PlayerPool

class PlayerPoolDisposable(private val playerPool: PlayerPool) : DisposableEffectResult {
    override fun dispose() { playerPool.releaseAll() }
}
