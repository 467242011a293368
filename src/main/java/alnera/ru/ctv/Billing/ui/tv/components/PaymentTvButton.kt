/*
 * Draws a Compose button meant for TV remote focus. One interaction source feeds both the
 * clickable and the focus state, and that focus state picks the background and content colours.
 * The height is fixed at 56 dp with rounded corners and horizontal padding, and loading swaps the
 * label for a small spinner drawn in the same content colour.
 */
package alnera.ru.ctv.Billing.ui.tv.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundFocused
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundNeutral
import alnera.ru.ctv.ui.kit.compose.tokens.textOnFocusPrimary
import alnera.ru.ctv.ui.kit.compose.tokens.textPrimary

/**
 * The action button of the TV payment screens: highlighted while focused, dimmed and inert when
 * disabled, a spinner in place of the text while loading (clicks are ignored then too).
 */
@Composable
fun PaymentTvButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    buttonColor: Color = backgroundNeutral,
    textColor: Color = textPrimary,
) {
    // remember keeps the same source across recompositions, so focus tracking is not reset.
    val interactionSource = remember { MutableInteractionSource() }
    // Recomposes when focus enters or leaves; the focus events come from the clickable modifier
    // that shares this source.
    val isFocused by interactionSource.collectIsFocusedAsState()
    val contentColor = if (isFocused) textOnFocusPrimary else textColor

    // Modifier order matters. clip comes before background so the fill is rounded, and alpha after
    // background dims both the fill and the content. indication = null removes the ripple, leaving
    // the focus colours as the only feedback. A disabled button takes no clicks, while a loading
    // one stays enabled but its click is swallowed.
    Box(
        modifier = modifier
            .height(56.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (isFocused) backgroundFocused else buttonColor)
            .alpha(if (enabled) 1f else 0.5f)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = { if (!loading) onClick() }
            )
            .padding(horizontal = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        // The spinner uses the content colour so it stays readable on the focused background.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = contentColor,
                strokeWidth = 2.dp
            )
        } else {
            Text(
                text = text,
                color = contentColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
