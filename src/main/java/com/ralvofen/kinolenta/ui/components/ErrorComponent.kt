/*
 * Shows an error state as a horizontally centered column: a title, a message and a branded action
 * button. The component holds no state and only forwards the button click to the caller, so what
 * the button does is decided by the caller.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.theme.textSecondary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

/**
 * The caller's modifier comes first and the 16 dp padding is appended after it, so any size or
 * background the caller sets sits outside that inner padding.
 */
@Composable
fun ErrorComponent(
    modifier: Modifier = Modifier,
    title: String,
    text: String,
    buttonTitle: String,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AutoText(
            text = title,
            modifier = Modifier.padding(top = 8.dp),
            color = textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // Only the message sets centered text alignment, so a message that wraps onto several
        // lines stays centered under the title rather than left-aligned.
        AutoText(
            text = text,
            modifier = Modifier.padding(top = 6.dp),
            color = textSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        // The onClick lambda is passed straight through, so each press calls the caller's handler
        // once with no debouncing or state here.
        BrandButton(
            modifier = Modifier.padding(top = 12.dp),
            text = buttonTitle,
            onClick = onClick,
        )
    }
}

@ThemedPreview
@Composable
private fun ErrorComponentPreview() {
    WithPreviewColors {
        // The preview passes an empty click handler, so pressing the button there does nothing.
        ErrorComponent(
            modifier = Modifier,
            title = "Ошибка",
            text = "Произошла непредвиденная ошибка. Обратитесь в поддержку.",
            buttonTitle = "Оставить отзыв",
            onClick = {}
        )
    }
}
