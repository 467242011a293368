/*
 * Main screen player commands: only PreparePlayer carries data, its stream URL; the rest are
 * singletons.
 */
package com.ralvofen.kinolenta.ui.screens.main

sealed interface MainUiEvent {
    data class PreparePlayer(val streamUrl: String) : MainUiEvent
    data object PlayTrailer : MainUiEvent
    data object PauseTrailer : MainUiEvent
    data object RestartTrailer : MainUiEvent
}
