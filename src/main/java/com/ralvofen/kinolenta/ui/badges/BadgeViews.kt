/*
 * Draws a badge that shows a view count as a tinted icon followed by the count, formatted by
 * formatCount, inside a Badge container. Sizes and spacing come from BadgeDefaults, and callers
 * can swap the icon, colors, shape and style. A private preview renders it with sample data.
 */
package com.ralvofen.kinolenta.ui.badges

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.theme.iconWhite
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import com.ralvofen.kinolenta.ui.utils.formatCount

/**
 * The default iconPainter is resolved with painterResource during composition. A null
 * iconContentDescription gives the icon no accessibility label.
 */
@Composable
fun BadgeViews(
    viewsNumber: Int,
    modifier: Modifier = Modifier,
    iconPainter: Painter = painterResource(R.drawable.ic_play),
    iconContentDescription: String? = null,
    textColor: Color = iconWhite,
    iconColor: Color = iconWhite,
    shape: Shape = BadgeDefaults.shape,
    style: BadgeStyle = BadgeDefaults.viewsStyle(),
) {
    Badge(
        style = style,
        modifier = modifier,
        shape = shape
    ) {
        // Row lays out the icon and text left to right and centers them vertically, so an icon and
        // text of different heights still line up.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                modifier = Modifier.size(BadgeDefaults.iconSize),
                painter = iconPainter,
                tint = iconColor,
                contentDescription = iconContentDescription
            )

            // Sets a fixed gap from BadgeDefaults between the icon and the count.
            Spacer(modifier = Modifier.width(BadgeDefaults.iconTextSpacing))

            // Shadow offset and blur are in pixels, so the shadow sits 1px right and 4px below the
            // text with a 4px blur radius.
            AutoText(
                text = formatCount(viewsNumber),
                color = textColor,
                fontSize = BadgeDefaults.fontSize,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    shadow = Shadow(
                        color = gray1000,
                        offset = Offset(1f, 4f),
                        blurRadius = 4f
                    )
                )
            )
        }

    }
}

@Composable
@ComponentPreviews
private fun BadgeViewsPreview() {
    WithPreviewColors {
        // Uses a seven-digit count to show how formatCount renders large numbers inside the badge.
        BadgeViews(
            viewsNumber = 8940000
        )
    }
}
