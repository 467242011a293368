/*
 * Draws a full-width, 48dp text button meant for key and focus navigation. Its background switches
 * between two translucent theme colours depending on whether the shared interaction source reports
 * focus. The Left key moves focus to `nextFocus`, and clicks reach `callOnClick` through
 * `debouncedClickable`. Focus can be requested when the button is composed, either through
 * `requestInitialFocus` or, when `onInitialFocus` is given, followed by that callback. The two
 * previews render it with and without an initial focus request.
 */
package alnera.ru.common.ui.base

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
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

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DefaultButton(
    modifier: Modifier,
    focusRequester: FocusRequester,
    nextFocus: FocusRequester,
    interactionSource: MutableInteractionSource,
    text: String,
    padding: Dp,
    requestInitialFocus: Boolean = false,
    callOnClick: () -> Unit,
    onInitialFocus: (() -> Unit)?,
) {
    // The same source is passed to `debouncedClickable` below, so focus events recorded there
    // drive this value, and reading `.value` recomposes the button on every focus change.
    val isFocused = interactionSource.collectIsFocusedAsState().value
    // Focused uses the action colour at 90% alpha, and unfocused uses the background colour at
    // 50%; both use the medium shape.
    val backgroundModifier = if (isFocused) {
        Modifier.background(
            color = AlneRaTheme.colors.actionSecondaryDefault.copy(0.9f),
            shape = MaterialTheme.shapes.medium
        )
    } else {
        Modifier.background(
            color = AlneRaTheme.colors.background.copy(0.5f),
            shape = MaterialTheme.shapes.medium,
        )
    }

    // Keyed on the flag, so the effect reruns when it changes: switching from false to true
    // requests focus again, and switching from true to false does nothing.
    LaunchedEffect(requestInitialFocus) {
        if (requestInitialFocus) {
            focusRequester.requestFocus()
        }
    }

    // The focus requester is attached in this chain, so the effects can call `requestFocus` on it.
    // The background comes after the height and width, so it fills the whole 48dp area.
    Box(
        modifier = modifier
            .semantics { testTagsAsResourceId = true }
            .testTag("not_now_button")
            .focusRequester(focusRequester)
            .onKeyEvent {
                if (it.type == KeyEventType.KeyDown) {
                    when (it.key) {
                        // Returning true consumes the Left press, so `nextFocus` takes focus and
                        // no other handler moves it again.
                        Key.DirectionLeft -> {
                            nextFocus.requestFocus()
                            true
                        }

                        else -> false
                    }
                } else {
                    // Key-up and other event types are not consumed and pass on to other handlers.
                    false
                }
            }
            .height(48.dp)
            .fillMaxWidth()
            .then(backgroundModifier)
            .debouncedClickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { callOnClick() }
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = Color.White,
            style = AlneRaTheme.typography.headlineSemiBold
        )
    }
    if (onInitialFocus != null) {
        // Keyed on a constant, so it runs once when the button enters composition. It requests
        // focus first, then calls the callback. If `requestInitialFocus` is also true, focus is
        // requested twice.
        LaunchedEffect(key1 = true) {
            focusRequester.requestFocus()
            onInitialFocus.invoke()
        }
    }
}

/**
 * Requests focus on start, showing the focused background.
 */
@Composable
@Preview
private fun PreviewDefaultButtonFocused() {
    DefaultButton(
        modifier = Modifier
            .focusable(),
        focusRequester = FocusRequester(),
        nextFocus = FocusRequester(),
        interactionSource = remember {
            MutableInteractionSource()
        },
        text = "Not now in focus",
        padding = 0.dp,
        requestInitialFocus = true,
        callOnClick = {},
        onInitialFocus = null
    )
}

/**
 * No focus request, showing the unfocused background.
 */
@Composable
@Preview
private fun PreviewDefaultButtonDefault() {
    DefaultButton(
        modifier = Modifier
            .focusable(),
        focusRequester = FocusRequester(),
        nextFocus = FocusRequester(),
        interactionSource = remember {
            MutableInteractionSource()
        },
        text = "Not now",
        padding = 0.dp,
        requestInitialFocus = false,
        callOnClick = {},
        onInitialFocus = null
    )
}
