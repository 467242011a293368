/*
 * Draws the promo-code failure snackbar: a full-width rounded panel in the brand color holding one
 * centered, auto-sized message from string resources, plus a light/dark preview wrapped in preview
 * colors.
 */
package com.ralvofen.kinolenta.ui.components.snackbars

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.brand700
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

@Composable
fun PromoCodeFailSnackBar(data: PromoCodeFailSnackBarData) {
    // Padding comes before fillMaxWidth so the 16dp side inset narrows the panel, and clip comes
    // before background so the fill follows the 20dp rounded corners.
    Box(
        Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(brand700),
        Alignment.Center
    ) {
        // The 24dp inner padding on every side keeps the centered text clear of the rounded
        // corners.
        AutoText(
            stringResource(R.string.promo_code_fail),
            Modifier.padding(horizontal = 24.dp, vertical = 24.dp),
            textPrimary,
            20.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
    }
}

@PreviewLightDark
@Composable
fun PromoCodeFailSnackBarPreview() {
    // The preview builds its own data instance so the snackbar renders without a live host.
    val data = PromoCodeFailSnackBarData("", SnackbarDuration.Long)
    WithPreviewColors {
        PromoCodeFailSnackBar(data = data)
    }
}
