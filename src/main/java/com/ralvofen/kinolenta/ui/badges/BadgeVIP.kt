/*
 * Draws a bold, centered VIP label, from the badge_vip string, inside a Badge. It shares its shape
 * and font size defaults with the new badge but defaults to vipStyle and textPrimary.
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
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

@Composable
fun BadgeVIP(
    modifier: Modifier = Modifier,
    textColor: Color = textPrimary,
    shape: Shape = BadgeDefaults.shape,
    style: BadgeStyle = BadgeDefaults.vipStyle()
) {
    // Arguments are passed by position, so this call depends on Badge declaring style, modifier
    // and shape in that order.
    Badge(style, modifier, shape) {
        AutoText(
            text = stringResource(R.string.badge_vip),
            color = textColor,
            textAlign = TextAlign.Center,
            fontSize = BadgeDefaults.fontSize,
            fontWeight = FontWeight.Bold
        )
    }
}

@Preview
@Composable
private fun BadgeVIPPreview() {
    // The preview shows the badge with all defaults inside WithPreviewColors.
    WithPreviewColors {
        BadgeVIP()
    }
}
