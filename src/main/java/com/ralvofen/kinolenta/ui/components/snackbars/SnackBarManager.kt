/*
 * Singleton bus for snackbar visuals: the shared flow has no replay or buffer, so show suspends
 * until each current collector takes the value, and the value is dropped when none is collecting.
 */
package com.ralvofen.kinolenta.ui.components.snackbars

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object SnackBarManager {
    private val _snackBar = MutableSharedFlow<AppSnackBarVisuals>()
    val snackBar: SharedFlow<AppSnackBarVisuals> = _snackBar

    suspend fun show(visuals: AppSnackBarVisuals) {
        _snackBar.emit(visuals)
    }
}
