/*
 * Shows a video without controls in a StyledPlayerView, driven by an ExoPlayer that is built,
 * prepared and set to autoplay once per videoUrl. A DisposableEffect keyed on that player attaches
 * a listener that turns the first frame, the end and errors into the callbacks. When the URL
 * changes or the composable leaves, it removes the listener and releases the player.
 */
package tv.alnera.banners.presentation.videoBanner

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView

/**
 * Plays [videoUrl] once, without controls. [onReady] comes with the first rendered frame,
 * [onEnded] at the end of playback, [onError] with the player's error message.
 */
@Composable
internal fun BannerVideoPlayer(
    videoUrl: String,
    modifier: Modifier,
    onReady: () -> Unit,
    onEnded: () -> Unit,
    onError: (String) -> Unit,
) {
    val context = LocalContext.current
    // The listener lives as long as the player, so it reads the callbacks through updated state
    // and always calls the latest lambdas without being registered again.
    val currentOnReady by rememberUpdatedState(onReady)
    val currentOnEnded by rememberUpdatedState(onEnded)
    val currentOnError by rememberUpdatedState(onError)
    // A new URL builds a new player, and the effect keyed on that player disposes of the old one.
    val player = remember(videoUrl) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(videoUrl))
            playWhenReady = true
            prepare()
        }
    }
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onRenderedFirstFrame() = currentOnReady()

            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) currentOnEnded()
            }

            override fun onPlayerError(error: PlaybackException) {
                // The error code name stands in when the exception has no message, so onError
                // always gets text.
                currentOnError(error.message ?: error.errorCodeName)
            }
        }
        player.addListener(listener)
        onDispose {
            player.removeListener(listener)
            player.release()
        }
    }
    AndroidView(
        modifier = modifier,
        factory = { viewContext ->
            StyledPlayerView(viewContext).apply {
                useController = false
                this.player = player
            }
        },
        update = { it.player = player },
    )
}
