package com.ralvofen.rmpvast.internal.exoplayer

import android.view.ViewGroup
import com.ralvofen.rmpvast.model.RmpAdProgress

internal interface AdVideoPlayer {

    /**
     * All callbacks default to no-ops, so a listener overrides only what it needs.
     */
    interface Listener {
        fun onReady() {}
        fun onFirstFrame() {}
        fun onEnded() {}
        /**
         * vastCode carries the player's error code name, not a numeric VAST code.
         */
        fun onError(vastCode: String, message: String?) {}
    }

    /** Set before [load] — ExoPlayer wrapper forwards ready / error / ended. */
    fun setListener(listener: Listener)

    /** Mount the underlying surface into [container] and bind the player to it. */
    fun attach(container: ViewGroup)

    /** Remove the surface from its parent and unbind. */
    fun detach()

    /** Toggle visibility of the underlying surface without tearing it down.
     * Hiding uses [android.view.View.INVISIBLE], not [android.view.View.GONE]. */
    fun setSurfaceVisible(visible: Boolean)

    /** Stage [url] for playback. [attach] may be called before or after load. */
    fun load(url: String)

    fun play()
    fun pause()
    fun stop()

    fun setVolume(volume: Float)

    /**
     * Duration is 0 when not yet known.
     */
    fun getProgress(): RmpAdProgress

    /**
     * After release the player must not be used again.
     */
    fun release()
}
