/*
 * Draws a full-width, 48dp-tall button for D-pad-style focus navigation, filled with a horizontal
 * gradient in promo mode or a flat colour otherwise. Focus state read from the shared interaction
 * source drives optional dimming, and the same source is passed to debouncedClickable. A right-key
 * press moves focus to nextFocus. When requestInitialFocus is true, the button takes focus after
 * composition and then calls firstFocusSteal. Two previews render the promo and non-promo
 * variants.
 */
package alnera.ru.common.ui.base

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
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun GradientButton(
    modifier: Modifier,
    focusRequester: FocusRequester,
    nextFocus: FocusRequester,
    interactionSource: MutableInteractionSource,
    promo: Boolean,
    text: String,
    dimWhenUnfocused: Boolean = false,
    horizontalPadding: Dp,
    requestInitialFocus: Boolean = true,
    onClick: () -> Unit,
    firstFocusSteal: (() -> Unit)?,
) {
    // isFocused reflects only focus interactions emitted into this interactionSource, so the
    // caller must use the same source for whatever makes the button focusable. Each change
    // triggers recomposition and may swap the fill.
    val isFocused by interactionSource.collectIsFocusedAsState()

    // These are vars so the dimming branch below can overwrite them. In non-promo mode both stops
    // are actionPrimary, so the gradient renders as a flat fill.
    var buttonGradientStart = if (promo) AlneRaTheme.colors.buttonGradientStart else AlneRaTheme.colors.actionPrimary
    var buttonGradientEnd = if (promo) AlneRaTheme.colors.buttonGradientEnd else AlneRaTheme.colors.actionPrimary

    // Unfocused button fades into a translucent background when dimming is enabled
    if (dimWhenUnfocused && !isFocused) {
        buttonGradientStart = AlneRaTheme.colors.background.copy(alpha = 0.5f)
        buttonGradientEnd = AlneRaTheme.colors.background.copy(alpha = 0.5f)
    }

    // The gradient is chained last with then(), after padding and fillMaxWidth, so it fills only
    // the area inside the horizontal padding and is clipped to the medium theme shape.
    val background = Modifier.background(
        brush = Brush.horizontalGradient(
            colors = listOf(
                buttonGradientStart,
                buttonGradientEnd
            )
        ),
        shape = MaterialTheme.shapes.medium
    )

    Box(
        modifier = modifier
            .semantics(
                mergeDescendants = false
            ) { testTagsAsResourceId = true }
            .testTag("proceed_button")
            .height(48.dp)
            .padding(horizontal = horizontalPadding)
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onKeyEvent { keyEvent ->
                // D-pad right moves focus to the next element
                when {
                    // Only KeyDown is consumed; the matching KeyUp and every other key return
                    // false and pass on to other handlers. Returning true stops the default focus
                    // search from also moving focus.
                    keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionRight -> {
                        nextFocus.requestFocus()
                        true
                    }

                    else -> false
                }
            }
            .debouncedClickable(interactionSource = interactionSource) {
                onClick()
            }
            .then(background),
        contentAlignment = Alignment.Center
    ) {
        // The text colour depends only on promo, not on dimming, so a dimmed button keeps white or
        // black text over the translucent background.
        Text(
            text = text,
            color = if (promo) {
                Color.White
            } else {
                Color.Black
            },
            style = AlneRaTheme.typography.headlineSemiBold
        )
    }

    // Optionally grab focus once the button enters composition
    LaunchedEffect(requestInitialFocus) {
        // The effect is keyed on requestInitialFocus, so it runs again whenever the flag changes.
        // Switching it from false to true requests focus again and calls firstFocusSteal again, in
        // that order.
        if (requestInitialFocus) {
            focusRequester.requestFocus()
            firstFocusSteal?.invoke()
        }
    }
}

/**
 * Uses the defaults: no dimming and initial focus requested, on the flat non-promo fill.
 */
@SmartPhoneAndTabletLightThemePreview
@Composable
private fun PreviewGradientButtonNoPromo() {
    GradientButton(
        modifier = Modifier.focusable(),
        text = "Buy now",
        promo = false,
        focusRequester = FocusRequester(),
        nextFocus = FocusRequester(),
        interactionSource = remember { MutableInteractionSource() },
        onClick = {},
        horizontalPadding = 0.dp,
        firstFocusSteal = null
    )
}

/**
 * Same setup in promo mode, showing the gradient fill with white text.
 */
@SmartPhoneAndTabletLightThemePreview
@Composable
private fun PreviewGradientButtonPromo() {
    GradientButton(
        modifier = Modifier.focusable(),
        text = "Buy now while promo",
        promo = true,
        focusRequester = FocusRequester(),
        nextFocus = FocusRequester(),
        interactionSource = remember { MutableInteractionSource() },
        onClick = {},
        horizontalPadding = 0.dp,
        firstFocusSteal = null
    )
}
