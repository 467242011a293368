/*
 * Compose top bar for TV payment screens: a round back button and a bold title in one row, as tall
 * as the theme's action bar. One MutableInteractionSource is handed to the button's clickable and
 * also read back as focus state, so the button's highlight follows TV focus. An empty title turns
 * the bar transparent and shadowless, leaving only the button. Callers may pass a FocusRequester
 * to move focus onto the button.
 */
package alnera.ru.ctv.Billing.ui.tv.components

import android.util.TypedValue
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import alnera.ru.ctv.R
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundSurface
import alnera.ru.ctv.ui.kit.compose.tokens.textPrimary
import alnera.ru.ctv.ui.kit.compose.tokens.CtvColorsPreview

// Height of the theme's action bar, or 56dp when the theme does not define one.
@Composable
private fun actionBarHeight(): Dp {
    val context = LocalContext.current
    val density = LocalDensity.current
    // Keyed only on context, so the theme lookup runs once per context.
    return remember(context) {
        val typed = TypedValue()
        // With resolveRefs true, an attribute that points at another resource is followed to its
        // final value; false means the theme lacks the attribute.
        if (context.theme.resolveAttribute(R.attr.actionBarSize, typed, true)) {
            // Converts the packed dimension to whole pixels and then back to dp, e.g. 56dp at
            // density 2.0 gives 112px and then 56dp again.
            val px = TypedValue.complexToDimensionPixelSize(typed.data, context.resources.displayMetrics)
            with(density) { px.toDp() }
        } else {
            56.dp
        }
    }
}

@Composable
fun PaymentTvTopBar(
    title: String = "",
    onBackClicked: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = backgroundSurface,
    textColor: Color = textPrimary,
    focusRequester: FocusRequester? = null,
) {
    // The same instance must go to clickable below, since that is where the focus events come
    // from.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    // The highlight colour shows only while the back button holds focus.
    val iconBackgroundColor = if (isFocused) {
        colorResource(id = R.color.colorAllotTvCorners)
    } else {
        Color.Transparent
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(actionBarHeight())
            .shadow(
                elevation = if (title.isEmpty()) {
                    0.dp
                } else {
                    4.dp
                }
            )
            .background(if (title.isEmpty()) Color.Transparent else backgroundColor)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(BackIconSize)
                .clip(CircleShape)
                .background(iconBackgroundColor)
                .then(focusRequester?.let { Modifier.focusRequester(it) } ?: Modifier)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onBackClicked
                ),
            contentAlignment = Alignment.Center
        ) {
            // Tinted with textColor so the arrow always matches the title colour.
            Image(
                painter = painterResource(id = R.drawable.ic_back),
                contentDescription = stringResource(R.string.tv_payment_method_back_content_description),
                colorFilter = ColorFilter.tint(textColor)
            )
        }

        Text(
            text = title,
            modifier = Modifier.padding(start = 16.dp),
            color = textColor,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Preview
@Composable
private fun PaymentTvTopBar_Preview() {
    CtvColorsPreview {
        // Preview with a sample title, no focus requester and an empty back action.
        PaymentTvTopBar(
            focusRequester = null,
            title = "Заголовок",
            onBackClicked = {
            }
        )
    }
}

/**
 * Diameter of the circular back button and its focus highlight.
 */
private val BackIconSize = 44.dp
