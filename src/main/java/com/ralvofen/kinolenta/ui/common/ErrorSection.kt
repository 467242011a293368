/*
 * Shows a centered error panel with a retry action. ErrorSection places an ErrorComponent in a Box
 * that fills the available space by default, draws a rounded background behind the component, and
 * passes onRetry through as its click handler. The private preview renders it with empty strings
 * inside WithPreviewColors.
 */
package com.ralvofen.kinolenta.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ralvofen.kinolenta.ui.components.ErrorComponent
import com.ralvofen.kinolenta.ui.theme.backgroundQuaternary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

@Composable
fun ErrorSection(
    modifier: Modifier = Modifier.fillMaxSize(),
    title: String,
    text: String,
    buttonTitle: String,
    backgroundColor: Color = backgroundQuaternary,
    onRetry: () -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The background is set on the component's own modifier, so only the panel gets the 8dp
        // rounded fill and the surrounding Box stays clear.
        ErrorComponent(
            modifier = Modifier.background(backgroundColor, RoundedCornerShape(8.dp)),
            title = title,
            text = text,
            buttonTitle = buttonTitle,
            onClick = onRetry
        )
    }
}

@PreviewWithFixProxy
@Composable
private fun PreviewErrorSection() {
    WithPreviewColors {
        // Passing a bare Modifier here replaces the fillMaxSize default, so the preview wraps its
        // content; the empty trailing lambda is onRetry.
        ErrorSection(
            Modifier,
            "",
            "",
            buttonTitle = "",
        ) {

        }
    }
}
