/*
 * Draws a small badge: a Box clipped to a shape, filled from the BadgeStyle background, given an
 * optional border and padding, with caller content aligned inside it.
 */
package com.ralvofen.kinolenta.ui.badges

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape

import com.ralvofen.kinolenta.ui.utils.softBackground

@Composable
fun Badge(
    style: BadgeStyle,
    modifier: Modifier = Modifier,
    shape: Shape = BadgeDefaults.shape,
    values: PaddingValues = BadgeDefaults.contentPadding,
    stroke: BorderStroke? = null,
    alignment: Alignment = Alignment.Center,
    content: @Composable BoxScope.() -> Unit,
) {
    // Modifier order matters here: clipping first keeps the background inside the shape, the
    // border is drawn after the fill so it sits on top, and padding comes last so content is inset
    // within both.
    Box(
        modifier = modifier
            .clip(shape)
            .softBackground(bg = style.background)
            .then(
                if (stroke != null) {
                    Modifier.border(
                        border = stroke,
                        shape = shape,
                    )
                } else {
                    // An empty Modifier leaves the chain unchanged when no stroke is given.
                    Modifier
                },
            )
            .padding(values),
        contentAlignment = alignment,
        content = content,
    )
}
