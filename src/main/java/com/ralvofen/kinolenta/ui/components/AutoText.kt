/*
 * Text that finds a fitting font size through repeated layouts. Each layout that overflows sets a
 * smaller size in state, which causes a new layout. The text stays hidden until the loop ends, but
 * it takes up its space in the layout the whole time.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.sp

/**
 * Text that shrinks its font step by step (to 90 % each time) while it overflows its bounds, down
 * to minFontSize; it is drawn only once a size fits or the minimum is reached.
 */
@Composable
fun AutoText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    style: TextStyle = LocalTextStyle.current,
    lineHeight: TextUnit = TextUnit.Unspecified,
    softWrap: Boolean = true,
    minLines: Int = 1,
    minFontSize: TextUnit = 8.sp,
    textDirection: LayoutDirection? = null,
) {
    // The size comes from the explicit fontSize, else the style's size, else 14.sp.
    val startSize = if (fontSize.isSpecified) fontSize else style.fontSize.takeIf { it.isSpecified } ?: 14.sp
    // Keyed on text and startSize, so new text starts again at full size and hidden.
    var currentSize by remember(text, startSize) { mutableStateOf(startSize) }
    var ready by remember(text, startSize) { mutableStateOf(false) }
    // When textDirection is given, it overrides the layout direction for this Text only.
    val direction = textDirection ?: LocalLayoutDirection.current
    CompositionLocalProvider(LocalLayoutDirection provides direction) { Text(
        text = text,
        modifier = modifier.drawWithContent { if (ready) drawContent() },
        color = color,
        fontSize = currentSize,
        fontWeight = fontWeight,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        minLines = minLines,
        style = style,
        onTextLayout = { result ->
            val next = currentSize * 0.9f
            if (result.hasVisualOverflow && next.value >= minFontSize.value) {
                // The loop stops once the next step would fall below the minimum. For example,
                // from 14.sp with an 8.sp minimum the sizes are 12.6, 11.34, about 10.2, 9.19 and
                // 8.27; the next step (about 7.44) is too small, so the text stays at 8.27.
                currentSize = next
            } else {
                // The text is shown at the first size that fits, or at the last allowed size even
                // if it still overflows.
                ready = true
            }
        },
    ) }
}
