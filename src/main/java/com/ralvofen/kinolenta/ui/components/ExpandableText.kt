/*
 * Shows text that switches between a short preview and its full length on every tap, with the size
 * change animated. Collapsed, the text is cut to maxLines and ends in an ellipsis. Expanded, the
 * box is capped at a fraction of the window height and the text scrolls inside it. The only state
 * is a remembered expanded flag.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ExpandableText(
    text: String,
    modifier: Modifier = Modifier,
    collapsedFraction: Float = 0.3f,
    maxLines: Int = 2,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight? = null,
    style: TextStyle = TextStyle.Default,
) {
    // Plain remember without a key keeps the flag when the text argument changes, and the flag
    // resets to collapsed if this composable leaves composition.
    var expanded by remember { mutableStateOf(false) }

    // Expanded text scrolls within this fraction of the window height
    val screenHeight = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.height.toDp() }
    // Cap for the expanded text, e.g. a container height of 2000 dp with the default 0.3 gives 600 dp;
    // taller text scrolls inside it.
    val collapsedHeight = screenHeight * collapsedFraction

    // animateContentSize is placed before the height cap, so the switch between the truncated
    // height and the capped, scrollable height is animated. The click handler is last in the
    // chain, so a tap anywhere in the box toggles the state.
    Box(
        modifier = modifier
            .animateContentSize()
            .then(
                if (expanded) Modifier
                    .heightIn(max = collapsedHeight)
                    .verticalScroll(rememberScrollState())
                else Modifier
            )
            .clickable { expanded = !expanded },
        contentAlignment = Alignment.TopStart
    ) {
        // Int.MAX_VALUE lifts the line limit when expanded, so the ellipsis only appears when
        // collapsed. For example, with maxLines 2 a five-line text shows two lines ending in an
        // ellipsis.
        AutoText(
            text = text,
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (expanded) Int.MAX_VALUE else maxLines,
            style = style,
        )
    }
}
