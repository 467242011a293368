/*
 * Translates ExoPlayer callbacks into PlayerTracker reports, adding the position from
 * getPositionMs and the wall-clock time where the tracker method takes them. A flag pairs
 * buffering reports so repeated buffering states give one start, and one end follows when playback
 * becomes ready or ends.
 */
package com.ralvofen.kinolenta.ui.player.analytics.rum.listeners

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.ralvofen.kinolenta.ui.player.analytics.rum.trackers.PlayerTracker

internal class ExoPlayerListener(
    private val tracker: PlayerTracker,
    private val getPositionMs: () -> Long,
) : Player.Listener {

    /**
     * True between a reported buffering start and its end, so neither is reported twice in a row.
     */
    private var wasBuffering = false

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                if (!wasBuffering) {
                    wasBuffering = true
                    tracker.reportBufferingStart(getPositionMs())
                }
            }
            // Ready or ended closes an open buffering span; STATE_IDLE is not handled and leaves
            // the flag as it was.
            Player.STATE_READY, Player.STATE_ENDED -> {
                if (wasBuffering) {
                    wasBuffering = false
                    tracker.reportBufferingEnd(getPositionMs(), System.currentTimeMillis())
                }
            }
        }
    }

    override fun onRenderedFirstFrame() {
        tracker.reportFirstFrameRendered(System.currentTimeMillis())
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        tracker.reportIsPlayingChanged(isPlaying)
    }

    override fun onPlayerError(error: PlaybackException) {
        tracker.reportPlaybackError(error, getPositionMs(), System.currentTimeMillis())
    }
}
