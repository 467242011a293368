/*
 * Builds on first access a paused, muted ExoPlayer tuned for carousel previews, with short buffers
 * and video capped at 480p height and 1.5 Mbps. Because clear reads the lazy property, calling it
 * before any use first builds the player and then releases it.
 */
package com.ralvofen.kinolenta.ui.player.carousel

import android.content.Context
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

class CarouselPlayer(private val context: Context) {
    /**
     * The lazy value is never reset, so after clear it keeps returning the released instance.
     */
    val exoPlayer by lazy {
        // Playback starts once 1 s is buffered, or 1.5 s after a rebuffer, and loading keeps 2 to
        // 6 s ahead.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                /* minBufferMs = */ 2_000,
                /* maxBufferMs = */ 6_000,
                /* bufferForPlaybackMs = */ 1_000,
                /* bufferForPlaybackAfterRebufferMs = */ 1_500
            )
            .build()
        val trackSelector = DefaultTrackSelector(context).apply {
            // Width is left unbounded, so only height and bitrate limit the selected track.
            parameters = buildUponParameters()
                .setMaxVideoSize(
                    /* maxVideoWidth = */ Int.MAX_VALUE,
                    /* maxVideoHeight = */ 480 // ограничение 480p
                )
                .setMaxVideoBitrate(1_500_000) // 1.5 Mbps
                .build()
        }

        ExoPlayer.Builder(context)
            .setLoadControl(loadControl)
            .setTrackSelector(trackSelector)
            .build()
            .apply {
                // Nothing plays until the caller sets playWhenReady.
                playWhenReady = false
                volume = 0f
            }
    }

    fun clear() {
        exoPlayer.release()
    }
}
