/*
 * Contract for snackbar payloads: each carries an id and a Material3 display duration.
 */
package com.ralvofen.kinolenta.ui.components.snackbars

import androidx.compose.material3.SnackbarDuration

interface AppSnackBarVisuals {
    val id: String
    val duration: SnackbarDuration
}
