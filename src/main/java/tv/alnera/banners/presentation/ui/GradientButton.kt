/*
 * Draws a full-width, 48dp-tall button whose background is a three-stop horizontal gradient when
 * promo is set and a flat action color otherwise, optionally muted while unfocused. Focus state is
 * read from the caller's interaction source, the same one handed to the debounced click modifier.
 * A right-arrow key-down moves focus to nextFocus. On entering composition the button can request
 * focus for itself and then notify the caller. Two previews show the promo and non-promo variants.
 */
package tv.alnera.banners.presentation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import tv.alnera.banners.presentation.theme.BannerTheme
import tv.alnera.banners.presentation.utils.debouncedClickable

/**
 * requestInitialFocus defaults to true, so a caller showing several buttons must pass false to all
 * but one, or each will request focus.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun GradientButton(
    modifier: Modifier,
    focusRequester: FocusRequester,
    nextFocus: FocusRequester,
    interactionSource: MutableInteractionSource,
    promo: Boolean,
    text: String,
    dimWhenNotFocused: Boolean = false,
    horizontalPadding: Dp,
    requestInitialFocus: Boolean = true,
    onClick: () -> Unit,
    firstFocusSteal: (() -> Unit)?
) {

    // Recomposes whenever the interaction source reports focus gained or lost; only the dimming
    // choice below depends on it.
    val isFocused by interactionSource.collectIsFocusedAsState()


    val colors = BannerTheme.colors

    // The non-promo branch repeats one color three times so the same gradient call renders a flat
    // fill.
    val (gradientStart, gradientCenter, gradientEnd) = if (promo) {
        Triple(
            colors.buttonGradientStart,
            colors.buttonGradientCenter,
            colors.buttonGradientEnd
        )
    } else {
        val solid = colors.actionPrimary
        Triple(solid, solid, solid)
    }

    // Dimming needs both flags: with dimWhenNotFocused true and the button unfocused, all three
    // stops become the background color at 50% alpha; once focused, the promo or solid colors
    // return.
    val (startColor, centerColor, endColor) = if (dimWhenNotFocused && !isFocused) {
        val muted = colors.background.copy(alpha = 0.5f)
        Triple(muted, muted, muted)
    } else {
        Triple(gradientStart, gradientCenter, gradientEnd)
    }

    val containerShape = MaterialTheme.shapes.medium
    // Padding is applied before background, so the colored shape is narrower than its full-width
    // slot by twice horizontalPadding, while the height stays 48dp.
    val containerModifier = modifier
        .semantics {
            testTagsAsResourceId = true
        }
        .testTag("proceed_button")
        .height(48.dp)
        .padding(horizontal = horizontalPadding)
        .fillMaxWidth()
        .focusRequester(focusRequester)
        .onKeyEvent { event ->
            (event.type == KeyEventType.KeyDown && event.key == Key.DirectionRight)
                .also { if (it) nextFocus.requestFocus() }
        }
        .debouncedClickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        )
        .background(
            brush = Brush.horizontalGradient(
                colors = listOf(startColor, centerColor, endColor)
            ),
            shape = containerShape
        )

    // Text color depends on promo alone, not on focus or dimming.
    val contentColor = if (promo) {
        colors.contentOnMedia
    } else {
        colors.contentOnAction
    }

    Box(
        modifier = containerModifier,
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = contentColor,
            style = BannerTheme.typography.headlineSemiBold
        )
    }


    // Keyed on the flag, so the effect reruns only when it changes, and firstFocusSteal runs right
    // after the focus request, only when the flag is true.
    LaunchedEffect(requestInitialFocus) {
        if (requestInitialFocus) {
            focusRequester.requestFocus()
            firstFocusSteal?.invoke()
        }
    }
}

/**
 * Leaves dimWhenNotFocused and requestInitialFocus at their defaults, so the preview requests
 * focus on its own fresh requester.
 */
@Preview
@Composable
private fun PreviewGradientButtonNoPromo() {
    GradientButton(
        modifier = Modifier.focusable(),
        focusRequester = FocusRequester(),
        nextFocus = FocusRequester(),
        interactionSource = remember { MutableInteractionSource() },
        promo = false,
        text = "Buy now",
        horizontalPadding = 0.dp,
        onClick = { },
        firstFocusSteal = null
    )
}

/**
 * Same setup as the non-promo preview, but with the gradient background and the content-on-media
 * text color.
 */
@Preview
@Composable
private fun PreviewGradientButtonPromo() {
    GradientButton(
        modifier = Modifier.focusable(),
        focusRequester = FocusRequester(),
        nextFocus = FocusRequester(),
        interactionSource = remember { MutableInteractionSource() },
        promo = true,
        text = "Buy now while promo",
        horizontalPadding = 0.dp,
        onClick = { },
        firstFocusSteal = null
    )
}
