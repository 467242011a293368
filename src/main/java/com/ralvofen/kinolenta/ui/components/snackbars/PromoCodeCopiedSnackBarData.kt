/*
 * Carries the id and display duration for the promo-code-copied banner as AppSnackBarVisuals.
 */
package com.ralvofen.kinolenta.ui.components.snackbars

import androidx.compose.material3.SnackbarDuration

data class PromoCodeCopiedSnackBarData(
    override val id: String,
    override val duration: SnackbarDuration
) : AppSnackBarVisuals
