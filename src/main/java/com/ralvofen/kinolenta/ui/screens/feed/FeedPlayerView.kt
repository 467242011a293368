/*
 * Hosts a pooled ExoPlayer in an Android PlayerView that fills the page. All settings are applied
 * once in the factory when the view is created. No update block is passed, so a different player
 * given on recomposition does not reach an existing view.
 */
package com.ralvofen.kinolenta.ui.screens.feed

import android.util.Log
import android.view.SurfaceView
import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView

@Composable
internal fun FeedPlayerView(
    player: ExoPlayer,
) {
    AndroidView(
        factory = { context ->
            PlayerView(context).apply {
                Log.d("PlayerPoolDebug","Создан PlayerView!")
                this.player = player
                // The built-in controller is turned off because the caller draws its own controls
                // over this view.
                useController = false
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                // The view's own subtitles are hidden; the caller receives the cues and passes
                // them to FeedContent.
                subtitleView?.setVisibility(View.GONE)
                keepScreenOn = true
                videoSurfaceView?.also {
                    if (it is SurfaceView) {
                        // A secure surface keeps the video out of screenshots and screen
                        // recordings; only a SurfaceView supports this, so other surface types are
                        // left as they are.
                        it.setSecure(true)
                    }
                }
            }
        },
        modifier = Modifier.fillMaxSize()
    )
}
