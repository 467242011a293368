/*
 * Plays one URL full-size with ExoPlayer, showing no controls or subtitles and never taking focus.
 * A DisposableEffect keyed on the URL builds and starts a player, then releases it on dispose. The
 * player is kept in Compose state, so the AndroidView's update block hands each new instance to
 * the PlayerView.
 */
package com.ralvofen.kinolenta.ui.tv

import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

/**
 * Простой видеоплеер на ExoPlayer без элементов управления и без фокуса.
 */
@Composable
fun EasyPlayer(url: String) {
    val context = LocalContext.current
    // This is still null when the view is first created; setting it inside the effect triggers a
    // recomposition, and update then attaches the player.
    var exoPlayer by remember { mutableStateOf<ExoPlayer?>(null) }
    // When the URL changes, the old effect is disposed, releasing its player, before a fresh
    // player is built.
    DisposableEffect(key1 = url) {
        val dataSourceFactory by lazy {
            val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            DefaultDataSource.Factory(context, httpDataSourceFactory)
        }
        // Decoder fallback lets playback try another decoder when the preferred one fails to
        // initialise.
        val renderersFactory = DefaultRenderersFactory(context)
            .setEnableDecoderFallback(true)
        exoPlayer = ExoPlayer.Builder(context, renderersFactory)
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .setTrackSelector(DefaultTrackSelector(context))
            .build()
            .apply {
                // Setting playWhenReady starts playback automatically once preparation finishes.
                setMediaItem(MediaItem.Builder().setUri(url).build())
                prepare()
                playWhenReady = true
                play()
            }
        // Runs when the URL changes or when EasyPlayer leaves composition.
        onDispose {
            exoPlayer?.let {
                it.release()
            }
        }
    }
    AndroidView(
        factory = {
            PlayerView(it).apply {
                // The factory runs once; update assigns the current player whenever it changes.
                player = exoPlayer
                useController = false
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                // Subtitles stay hidden even if the stream carries text tracks.
                subtitleView?.visibility = View.GONE
                keepScreenOn = true
                // Focus is blocked on the view, on its children and in Compose, so focus
                // navigation passes over the player.
                isFocusable = false
                isFocusableInTouchMode = false
                descendantFocusability = android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }
        },
        modifier = Modifier
            .fillMaxSize()
            .focusProperties { canFocus = false },
        update = { it.player = exoPlayer }
    )
}
