/*
 * Provides click modifiers that drop taps arriving too soon after the last accepted one.
 * debouncedClickable wraps onClick with debounced and passes the wrapper to clickable;
 * noRippleClickable calls debouncedClickable with no indication. The last accepted click time is
 * kept in remembered state, so it survives recomposition.
 */
package tv.alnera.banners.presentation.utils

import androidx.compose.foundation.Indication
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Default minimum gap, in milliseconds, between two accepted clicks.
 */
const val CLICK_DEBOUNCE_TIME = 300L

@Composable
fun Modifier.debouncedClickable(
    enabled: Boolean = true,
    debounceTime: Long = CLICK_DEBOUNCE_TIME,
    interactionSource: MutableInteractionSource =
        remember { MutableInteractionSource() },
    indication: Indication? = LocalIndication.current,
    onClick: () -> Unit
) = composed {
    // Called inside composed, so each element using the modifier keeps its own last-click time.
    val debounceTimeClick = debounced(debounceTime, onClick)
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = { debounceTimeClick() }
    )
}

/**
 * Wraps [onClick] so that clicks arriving within [debounceTime] ms of the last accepted one are ignored.
 */
@Composable
inline fun debounced(
    debounceTime: Long = CLICK_DEBOUNCE_TIME,
    crossinline onClick: () -> Unit
): () -> Unit {
    // Starts at 0, so the first click passes the time check.
    var lastTimeClicked by remember { mutableStateOf(0L) }
    return {
        val currentTime = System.currentTimeMillis()
        // The check is strictly greater: with 300 ms, after a click at 1000 a click at 1300 is
        // ignored and one at 1301 is accepted.
        if (currentTime - lastTimeClicked > debounceTime) {
            onClick()
            // Updated only on accepted clicks, so ignored taps do not extend the window.
            lastTimeClicked = currentTime
        }
    }
}

/**
 * A null indication shows no ripple, and clicks are still debounced by the default time.
 */
fun Modifier.noRippleClickable(onClick: () -> Unit) = composed {
    val interactionSource = remember { MutableInteractionSource() }
    debouncedClickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = onClick
    )
}
