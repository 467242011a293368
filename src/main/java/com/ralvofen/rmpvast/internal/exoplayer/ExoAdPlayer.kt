/*
 * Wraps an ExoPlayer running on the main looper as an AdVideoPlayer and turns its callbacks into
 * the simpler Listener events. A PlayerView is inflated on the first attach and reused across
 * later attaches until detach drops it. load resets the ready flag and prepares new media, while
 * play and pause only flip playWhenReady. The class registers itself as the player's listener, so
 * readiness (reported once per load), end, first frame and errors reach the caller. release
 * unbinds the view and listener before freeing the player.
 */
package com.ralvofen.rmpvast.internal.exoplayer

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.ralvofen.rmpvast.R
import com.ralvofen.rmpvast.model.RmpAdProgress

internal class ExoAdPlayer(context: Context) : AdVideoPlayer, Player.Listener {

    /**
     * Decoder fallback lets playback try another decoder if the preferred one fails to initialise;
     * the main looper means player calls and callbacks run on the main thread.
     */
    private val exoPlayer: ExoPlayer = ExoPlayer.Builder(context.applicationContext)
        .setRenderersFactory(
            DefaultRenderersFactory(context.applicationContext)
                .setEnableDecoderFallback(true)
                .setExtensionRendererMode(
                    DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON,
                ),
        )
        .setLooper(Looper.getMainLooper())
        .build()
        .apply {
            addListener(this@ExoAdPlayer)
            // Start paused; [play] / [pause] toggle the intent explicitly.
            playWhenReady = false
        }

    private var playerView: PlayerView? = null
    private var listener: AdVideoPlayer.Listener? = null
    /** Suppresses repeat onReady fires on rebuffer transitions. */
    private var readyReported: Boolean = false

    override fun setListener(listener: AdVideoPlayer.Listener) {
        this.listener = listener
    }

    override fun attach(container: ViewGroup) {
        // The view is detached from any previous parent first, because addView throws if the view
        // already has one.
        val view = playerView ?: inflateView(container).also { playerView = it }
        (view.parent as? ViewGroup)?.removeView(view)
        view.player = exoPlayer
        // Index 0 puts the video beneath any views already in the container.
        container.addView(view, 0)
    }

    override fun detach() {
        playerView?.let { view ->
            view.player = null
            (view.parent as? ViewGroup)?.removeView(view)
        }
        playerView = null
    }

    private fun inflateView(container: ViewGroup): PlayerView {
        val inflater = LayoutInflater.from(container.context)
        return (inflater.inflate(R.layout.rmp_video_surface, container, false) as PlayerView)
            .apply {
                useController = false
                // Keeps the last frame on screen after the player is stopped or reset.
                setKeepContentOnPlayerReset(true)
            }
    }

    override fun setSurfaceVisible(visible: Boolean) {
        playerView?.visibility = if (visible) android.view.View.VISIBLE
            else android.view.View.INVISIBLE
    }

    override fun load(url: String) {
        // Cleared so the first STATE_READY of the new media fires onReady again.
        readyReported = false
        exoPlayer.setMediaItem(MediaItem.fromUri(url))
        exoPlayer.prepare()
    }

    override fun play() {
        exoPlayer.playWhenReady = true
    }

    override fun pause() {
        exoPlayer.playWhenReady = false
    }

    override fun stop() {
        exoPlayer.stop()
        // Clearing the playlist means a later prepare without load has nothing to replay.
        exoPlayer.clearMediaItems()
    }

    override fun setVolume(volume: Float) {
        // Out-of-range input is clamped, e.g. 1.5 becomes 1.0 and -0.2 becomes 0.
        exoPlayer.volume = volume.coerceIn(0f, 1f)
    }

    override fun getProgress(): RmpAdProgress {
        val pos = exoPlayer.currentPosition.coerceAtLeast(0L)
        // ExoPlayer reports `C.TIME_UNSET` (-9_223_372_036_854_775_807L)
        // when the duration is unknown. Treat any non-positive value as
        // "unknown duration" (0).
        val raw = exoPlayer.duration
        val dur = if (raw <= 0L) 0L else raw
        return RmpAdProgress(positionMs = pos, durationMs = dur)
    }

    override fun release() {
        playerView?.player = null
        exoPlayer.removeListener(this)
        exoPlayer.release()
    }

    // ── Player.Listener ──────────────────────────────────────────────────────

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> {
                if (!readyReported) {
                    readyReported = true
                    listener?.onReady()
                }
            }
            Player.STATE_ENDED -> listener?.onEnded()
            else -> Unit
        }
    }

    override fun onRenderedFirstFrame() {
        listener?.onFirstFrame()
    }

    override fun onPlayerError(error: PlaybackException) {
        // The ExoPlayer error code name is forwarded as the vastCode argument.
        listener?.onError(error.errorCodeName, error.message)
    }
}
