/*
 * Draws a bold, centered "new" label, taken from the badge_new string resource, inside a Badge.
 * Text colour, shape and style default to the theme and BadgeDefaults values, and callers can
 * override any of them.
 */
package com.ralvofen.kinolenta.ui.badges

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.textOfferSecondary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

@Composable
fun BadgeNew(
    modifier: Modifier = Modifier,
    textColor: Color = textOfferSecondary,
    shape: Shape = BadgeDefaults.shape,
    style: BadgeStyle = BadgeDefaults.newStyle()
) {
    Badge(
        style = style,
        modifier = modifier,
        shape = shape,
    ) {
        // Font size comes from BadgeDefaults, so this label matches the VIP badge's text size.
        AutoText(
            text = stringResource(R.string.badge_new),
            color = textColor,
            textAlign = TextAlign.Center,
            fontSize = BadgeDefaults.fontSize,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Preview
@Composable
private fun BadgeNewPreview() {
    // The preview uses only the default arguments inside WithPreviewColors.
    WithPreviewColors {
        BadgeNew()
    }
}
