/*
 * Controls playback through playWhenReady alone; playing means playWhenReady is set and the state
 * is ready, so buffering counts as not playing.
 */
package ru.valvoro.extensions

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

fun SimpleExoPlayer.isPlaying(): Boolean = playWhenReady && playbackState == Player.STATE_READY

fun SimpleExoPlayer.pause() { playWhenReady = false }
fun SimpleExoPlayer.play() { playWhenReady = true }
