/*
 * Draws a translucent banner with rounded corners that shows the text from a MarkingSnackBarData,
 * inset from the screen edges with extra space above. Its preview wraps it in WithPreviewColors so
 * the theme colors resolve.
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

@Composable
fun MarkingSnackBar(
    data: MarkingSnackBarData
) {
    // Modifier order matters here. The first padding is a margin outside the banner, clip and then
    // background fill the rounded shape, and the last padding insets the text inside that fill.
    // Putting background before clip would draw square corners.
    Box(
        modifier = Modifier
            .padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 0.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(gray1000.copy(alpha = 0.6f))
            .padding(vertical = 10.dp, horizontal = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Only the text is taken from the data. Color, size and line height are fixed, so every
        // marking banner looks the same.
        AutoText(
            text = data.text,
            color = textPrimary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp
        )
    }
}

@Preview
@Composable
fun MarkingSnackBarPreview() {
    WithPreviewColors {
        // The preview is wrapped in WithPreviewColors like the other snackbar preview, with
        // SnackbarDuration.Short as its duration.
        MarkingSnackBar(MarkingSnackBarData("", SnackbarDuration.Short, ""))
    }
}
