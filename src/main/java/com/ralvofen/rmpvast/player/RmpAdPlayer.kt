/*
 * Controls playback of one ad. Callers watch playback through the state StateFlow, receive events
 * through the listener passed to setListener, and use attach and detach to bind rendering to a
 * ViewGroup.
 */
package com.ralvofen.rmpvast.player

import android.view.ViewGroup
import com.ralvofen.rmpvast.model.RmpAd
import com.ralvofen.rmpvast.model.RmpAdProgress
import com.ralvofen.rmpvast.model.RmpPlayerState
import kotlinx.coroutines.flow.StateFlow

interface RmpAdPlayer {
    val state: StateFlow<RmpPlayerState>
    val progress: RmpAdProgress
    val ad: RmpAd
    fun start()
    fun pause()
    fun resume()
    fun skip()
    fun setVolume(volume: Float)
    fun setListener(listener: RmpAdPlayerListener)
    fun attach(container: ViewGroup)
    fun detach()
    fun release()
}
