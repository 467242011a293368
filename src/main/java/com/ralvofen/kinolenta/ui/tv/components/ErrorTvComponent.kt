/*
 * Shows an error as a centered column with a title, an explanation and a button that calls
 * onClick.
 */
package com.ralvofen.kinolenta.ui.tv.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.ralvofen.kinolenta.ui.tv.theme.WithTvPreviewColors
import com.ralvofen.kinolenta.ui.tv.theme.tvTextPrimary
import com.ralvofen.kinolenta.ui.tv.theme.tvTextSecondary

@Composable
fun ErrorTvComponent(
    modifier: Modifier = Modifier,
    title: String,
    text: String,
    buttonTitle: String,
    onClick: () -> Unit
) {
    // The caller's modifier comes first and the 16dp padding is added on top of it.
    // Arrangement.Top keeps the content at the top when the column is taller than its children.
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = title,
            color = tvTextPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )

        // Only the body text is centered, so a message that wraps across several lines stays
        // balanced under the title.
        Text(
            modifier = Modifier.padding(top = 6.dp),
            text = text,
            color = tvTextSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )

        // The button is at most 360dp wide, so it does not stretch across a wide TV layout.
        BrandTvButton(
            onClick = onClick,
            modifier = Modifier
                .widthIn(max = 360.dp)
                .padding(top = 12.dp),
            text = buttonTitle
        )
    }
}

@TvPreview
@Composable
private fun Preview_ErrorTvComponent() {
    WithTvPreviewColors {
    }
}
