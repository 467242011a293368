/*
 * Marking snackbar payload: the shared id and duration plus one text string.
 */
package com.ralvofen.kinolenta.ui.components.snackbars

import androidx.compose.material3.SnackbarDuration

data class MarkingSnackBarData(
    override val id: String,
    override val duration: SnackbarDuration,
    val text: String
) : AppSnackBarVisuals
