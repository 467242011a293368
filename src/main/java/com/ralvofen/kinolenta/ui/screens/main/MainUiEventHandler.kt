/*
 * Maps each trailer UI event onto ExoPlayer calls; only the prepare event also touches the view
 * model, starting its timer once the new media item is prepared.
 */
package com.ralvofen.kinolenta.ui.screens.main

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

/**
 * Обработка событий [MainUiEvent]: управление воспроизведением трейлера в плеере.
 */
internal suspend fun handleMainUiEvent(
    event: MainUiEvent,
    exoPlayer: ExoPlayer,
    viewModel: MainViewModel,
) {
    when (event) {
        is MainUiEvent.PlayTrailer -> exoPlayer.play()
        is MainUiEvent.RestartTrailer -> {
            // Seeking to 0 before play restarts the clip from its start rather than from the
            // paused position.
            exoPlayer.seekTo(0)
            exoPlayer.play()
        }
        is MainUiEvent.PauseTrailer -> exoPlayer.pause()
        is MainUiEvent.PreparePlayer -> {
            // The clip ends at 10000 ms, so at most the first ten seconds of the stream play;
            // setMediaItem replaces the previous item, and prepare must follow before playback.
            exoPlayer.setMediaItem(
                MediaItem
                    .Builder()
                    .setUri(event.streamUrl)
                    .setClippingConfiguration(
                        MediaItem.ClippingConfiguration
                            .Builder()
                            .setEndPositionMs(10000)
                            .build(),
                    ).build(),
            )
            exoPlayer.prepare()
            viewModel.initiateTimerAndClearSavedTickMs()
        }
    }
}
