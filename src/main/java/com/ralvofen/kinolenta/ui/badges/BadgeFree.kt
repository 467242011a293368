/*
 * Shows the "free" string resource as a badge: BadgeFree hands shape and style to Badge and puts
 * bold, centered AutoText at the badge font size inside it. A private preview renders it with the
 * free style.
 */
package com.ralvofen.kinolenta.ui.badges

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

/**
 * Only Compose preview tooling renders this function. showSystemUi draws it inside device system
 * bars.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF2A2A2A,
    showSystemUi = true,
)
@Composable
private fun BadgeFreePreview() {
    WithPreviewColors {
        BadgeFree(
            modifier = Modifier.padding(10.dp),
            style = BadgeDefaults.freeStyle(),
        )
    }
}

@Composable
fun BadgeFree(
    modifier: Modifier = Modifier,
    textColor: Color = textPrimary,
    shape: Shape = BadgeDefaults.shape,
    style: BadgeStyle = BadgeDefaults.freeStyle(),
) {
    // Padding and alignment fall back to Badge defaults, so the text is centered with
    // BadgeDefaults.contentPadding around it.
    Badge(
        modifier = modifier,
        style = style,
        shape = shape,
    ) {
        AutoText(
            text = stringResource(
                id = R.string.badge_free,
            ),
            color = textColor,
            fontSize = BadgeDefaults.fontSize,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}
