/*
 * Renders a centered two-line banner for a copied promo code: a semibold heading and a smaller
 * detail line, both read from string resources. They sit on a rounded background in the alert
 * color, inset from the screen sides.
 */
package com.ralvofen.kinolenta.ui.components.snackbars

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.PreviewColors
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

@Composable
fun PromoCodeCopiedSnackBar(
    data: PromoCodeCopiedSnackBarData
) {
    // The outer 24 dp horizontal padding sets the side margins. The background with a shape paints
    // a 20 dp rounded fill without clipping, and the inner padding keeps both lines away from the
    // fill's edges.
    Column(modifier = Modifier
        .padding(horizontal = 24.dp)
        .fillMaxWidth()
        .background(PreviewColors.alertColor, RoundedCornerShape(20.dp))
        .padding(horizontal = 12.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally) {
        // The heading is 16 sp and semibold. The next line is 14 sp and normal weight, so the two
        // read as title and detail, centered by the Column.
        AutoText(stringResource(R.string.promocode_snackbar_activated),
            color = textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold)
        AutoText(stringResource(R.string.promocode_snackbar_share),
            color = textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal)
    }
}

@Preview
@Composable
private fun PromoCodeCopiedSnackBarPreview() {
    // The preview builds its data with SnackbarDuration.Long and renders inside WithPreviewColors.
    val data = PromoCodeCopiedSnackBarData("", SnackbarDuration.Long)
    WithPreviewColors {
        PromoCodeCopiedSnackBar(data)
    }
}
