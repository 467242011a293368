/*
 * Failure snackbar payload: the shared id and duration plus the title and subtitle lines shown.
 */
package com.ralvofen.kinolenta.ui.components.snackbars

import androidx.compose.material3.SnackbarDuration

data class CommonFailSnackBarData(
    override val id: String,
    override val duration: SnackbarDuration,
    val title: String,
    val subtitle: String
) : AppSnackBarVisuals
