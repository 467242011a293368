/*
 * Draws a full-width, 48dp-tall text button for TV banners whose background switches between a
 * translucent accent and a dimmed background color as focus changes on the shared interaction
 * source. Focus can be claimed on first composition through requestInitialFocus or onAppear, and a
 * left D-pad press sends focus to nextFocus. Clicks pass through debouncedClickable to
 * callOnClick. Two previews render the focused and unfocused states.
 */
package tv.alnera.banners.presentation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import tv.alnera.banners.presentation.theme.BannerTheme
import tv.alnera.banners.presentation.utils.debouncedClickable

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DefaultButton(
    modifier: Modifier,
    focusRequester: FocusRequester,
    nextFocus: FocusRequester,
    interactionSource: MutableInteractionSource,
    text: String,
    spacing: Dp,
    requestInitialFocus: Boolean = false,
    callOnClick: () -> Unit,
    onAppear: (() -> Unit)?
) {
    // Recomposes whenever the interaction source emits focus or unfocus interactions, so anything
    // sharing this source decides which background is chosen.
    val isFocused by interactionSource.collectIsFocusedAsState()

    val backgroundModifier = if (isFocused) {
        Modifier.background(
            color = BannerTheme.colors.actionSecondaryDefault.copy(alpha = 0.9f),
            shape = MaterialTheme.shapes.medium
        )
    } else {
        Modifier.background(
            color = BannerTheme.colors.background.copy(alpha = 0.5f),
            shape = MaterialTheme.shapes.medium
        )
    }

    // Keyed on the flag, so the effect reruns only when it changes; switching to false does
    // nothing, and switching back to true requests focus again.
    LaunchedEffect(requestInitialFocus) {
        if (requestInitialFocus) {
            focusRequester.requestFocus()
        }
    }

    // The background is chained after the height and width, so it covers the full 48dp box rather
    // than just the text.
    Box(
        modifier = modifier
            .semantics { testTagsAsResourceId = true }
            .testTag("not_now_button")
            .focusRequester(focusRequester)
            .onKeyEvent { keyEvent ->
                if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionLeft) {
                    // Only a KeyDown of DirectionLeft is consumed by returning true, which stops
                    // focus from also moving by default; the later KeyUp and all other keys return
                    // false and keep propagating.
                    nextFocus.requestFocus()
                    true
                } else {
                    false
                }
            }
            .height(48.dp)
            .fillMaxWidth()
            .then(backgroundModifier)
            .debouncedClickable(interactionSource = interactionSource, indication = null) {
                callOnClick()
            }, contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = BannerTheme.colors.contentOnMedia,
            style = BannerTheme.typography.headlineSemiBold
        )
    }

    // The effect's key is constant, so it runs once each time a non-null onAppear enters
    // composition. It requests focus before calling onAppear.
    onAppear?.let {
        LaunchedEffect(true) {
            focusRequester.requestFocus()
            it()
        }
    }
}

//region Preview
@Composable
@TVPreviews
private fun PreviewDefaultButtonFocused() {
    // Sets requestInitialFocus so the preview shows the focused background.
    DefaultButton(
        modifier = Modifier.focusable(),
        focusRequester = FocusRequester(),
        nextFocus = FocusRequester(),
        interactionSource = remember { MutableInteractionSource() },
        text = "Not now in focus",
        spacing = 0.dp,
        requestInitialFocus = true,
        callOnClick = {},
        onAppear = null
    )
}

@Composable
@TVPreviews
private fun PreviewDefaultButtonDefault() {
    // Leaves focus unrequested so the preview shows the dimmed, unfocused background.
    DefaultButton(
        modifier = Modifier.focusable(),
        focusRequester = FocusRequester(),
        nextFocus = FocusRequester(),
        interactionSource = remember { MutableInteractionSource() },
        text = "Not now",
        spacing = 0.dp,
        requestInitialFocus = false,
        callOnClick = {},
        onAppear = null
    )
}
//endregion
