/*
 * Wraps a given ExoPlayer in a Compose-hosted PlayerView that fills its space, zooms the video to
 * fill the frame and shows no controller or subtitles. It keeps the screen on while shown and
 * marks a SurfaceView video surface as secure.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

import android.content.Context
import android.view.SurfaceView
import android.view.View

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView

internal class PlayerSurface(
    private val player: ExoPlayer,
) {
    @Composable
    fun Content() {
        // Keyed on player, so a new factory is built only when the player instance changes.
        val factory = remember(player) {
            { ctx: Context ->
                val playerView = PlayerView(ctx)
                with(playerView) {
                    this.player = this@PlayerSurface.player
                    useController = false
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    subtitleView?.visibility = View.GONE
                    keepScreenOn = true
                    // Keeps the video out of screenshots and screen recordings
                    val surface = videoSurfaceView
                    // Applies only when the video surface is a SurfaceView; any other surface type
                    // is left as it is.
                    if (surface is SurfaceView) surface.setSecure(true)
                }
                playerView
            }
        }
        // AndroidView calls the factory when it creates the view, so the settings above are
        // applied once per created PlayerView.
        AndroidView(factory = factory, modifier = Modifier.fillMaxSize())
    }
}
