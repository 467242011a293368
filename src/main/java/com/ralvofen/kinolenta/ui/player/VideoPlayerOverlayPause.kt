/*
 * Pauses the player while a banner overlay is shown and resumes it after the overlay is hidden,
 * but only if this overlay caused the pause. The wasPlayingBeforeOverlay state carries that fact
 * from the call with non-null visuals to a later call with null.
 */
package com.ralvofen.kinolenta.ui.player

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ExoPlayer
import com.ralvofen.kinolenta.ui.components.banners.BannerVisuals
import kotlinx.coroutines.delay

suspend fun handleOverlayVisuals(
    visuals: BannerVisuals?,
    url: String,
    exoPlayer: ExoPlayer,
    wasPlayingBeforeOverlay: MutableState<Boolean>,
    tvMode: Boolean,
    lifecycleOwner: LifecycleOwner
) {
    // --- Пауза/возобновление из‑за открытия оверлея ---
    Log.d(
        "OverlayPauseDebug",
        "[$url] visuals=$visuals isPlaying=${exoPlayer.isPlaying} wasPlayingBeforeOverlay=${wasPlayingBeforeOverlay(wasPlayingBeforeOverlay)}"
    )
    if (visuals != null) {
        // Оверлей показан – если плеер перед этим играл, ставим паузу
        if (exoPlayer.isPlaying) {
            // A player the user had already paused leaves the flag unset, so hiding the overlay
            // will not start it.
            setWasPlayingBeforeOverlay(wasPlayingBeforeOverlay, true)
            exoPlayer.pause()
            Log.d("OverlayPauseDebug", "[$url] PAUSED due to overlay")
        }
    } else {
        // Returning before the delay means a hide with nothing paused costs no wait.
        if (!wasPlayingBeforeOverlay(wasPlayingBeforeOverlay)) return
        // Оверлей скрыт – если мы ранее паузили, возобновляем воспроизведение
        delay(300)
        // The flag is cleared only after the 300 ms delay; if the coroutine is cancelled during
        // the wait, the flag stays set and a later null call can still resume.
        setWasPlayingBeforeOverlay(wasPlayingBeforeOverlay, false)
        playIfLifecycleAllow(
            tvMode = tvMode,
            lifecycleOwner = lifecycleOwner,
            player = exoPlayer
        )
        Log.d("OverlayPauseDebug", "[$url] RESUMED after overlay")
    }
}

private fun wasPlayingBeforeOverlay(state: MutableState<Boolean>) = state.value

private fun setWasPlayingBeforeOverlay(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
