/*
 * Sealed state type for the genre screen; this file gives it no members or subtypes.
 */
package com.ralvofen.kinolenta.ui.screens.genre

sealed interface GenresUiState
