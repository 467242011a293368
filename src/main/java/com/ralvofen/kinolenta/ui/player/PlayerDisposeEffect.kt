/*
 * Tears down one player screen when its Compose disposable effect ends. It reports not-ready,
 * sends a watch-ended analytics event when enough was watched, and closes the tracker session. It
 * then detaches the shared VideoPlayerListener and hands the player back to the pool under the
 * same url and episode number.
 */
package com.ralvofen.kinolenta.ui.player

import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.ralvofen.kinolenta.analytics.rum.types.PlaybackEndReason
import com.ralvofen.kinolenta.ui.player.analytics.PlayerEvent
import com.ralvofen.kinolenta.ui.player.analytics.rum.trackers.PlayerTracker

class PlayerDisposeEffect(
    private val onPlayerReadyChanged: (Boolean) -> Unit,
    private val exoPlayer: ExoPlayer,
    private val trackSelector: DefaultTrackSelector,
    private val onPlayerEvent: (PlayerEvent) -> Unit,
    private val selectedSpeed: MutableState<Float>,
    private val playerTracker: PlayerTracker,
    private val isActiveState: State<Boolean>,
    private val listener: VideoPlayerListener,
    private val url: String,
    private val playerPool: PlayerPool,
    private val episodeNumber: Int,
    private val isPlayerReadyState: MutableState<Boolean>
) : DisposableEffectResult {

    override fun dispose() {
        // The callback fires only when the shared ready flag is set, so a player that never
        // reached READY reports nothing here.
        if (isPlayerReady(isPlayerReadyState)) {
            onPlayerReadyChanged.invoke(false)
        }
        val video = getCurrentVideoQuality(exoPlayer, trackSelector)
        // Duration and position are milliseconds, truncated to whole seconds by integer division;
        // for example 90_999 ms becomes 90.
        val videoDuration = (exoPlayer.duration / 1_000).toInt()
        val videoWatchTime = (exoPlayer.currentPosition / 1_000).toInt()
        // The event needs a known quality and at least one whole second of both duration and
        // position, so leaving before the first second sends nothing.
        if (video != null && videoDuration > 0 && videoWatchTime > 0) {
            onPlayerEvent.invoke(
                PlayerEvent.OnWatchEnded(
                    quality = video,
                    duration = videoDuration,
                    viewedDuration = videoWatchTime,
                    speed = selectedSpeed.value
                )
            )
        }
        // The active flag is read at dispose time: still active maps to UserExit, inactive maps to
        // UserNext.
        playerTracker.onPlaybackSessionEnd(
            if (isActiveState.value) PlaybackEndReason.UserExit else PlaybackEndReason.UserNext
        )
        // The listener is removed before the player is released to the pool, so later player
        // events no longer write into this screen's state.
        exoPlayer.removeListener(listener)
        Log.d("PlayerPlayerDebug", "[$url] remove listener")
        playerPool.release(url, episodeNumber)
    }
}
