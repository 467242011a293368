/*
 * Holds the snackbar top inset as Compose int state, so composables that read topPadding recompose
 * when updateTopPadding or the setter changes it.
 */
package com.ralvofen.kinolenta.ui.components.snackbars

import androidx.compose.runtime.mutableIntStateOf

object SnackBarPaddingManager {
    private val topPaddingState = mutableIntStateOf(0)
    var topPadding: Int
        get() = topPaddingState.intValue
        set(value) {
            topPaddingState.intValue = value
        }

    fun updateTopPadding(padding: Int) {
        topPadding = padding
    }
}
