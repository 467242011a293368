/*
 * Carries the id and display duration for the promo-code failure banner as AppSnackBarVisuals.
 */
package com.ralvofen.kinolenta.ui.components.snackbars

import androidx.compose.material3.SnackbarDuration

data class PromoCodeFailSnackBarData(
    override val id: String,
    override val duration: SnackbarDuration
) : AppSnackBarVisuals
