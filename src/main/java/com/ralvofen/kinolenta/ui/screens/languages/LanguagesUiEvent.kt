/*
 * One-off events for the languages screen; the only case asks the app to restart.
 */
package com.ralvofen.kinolenta.ui.screens.languages

sealed interface LanguagesUiEvent {
    data object RestartApp: LanguagesUiEvent
}
