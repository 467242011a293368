/*
 * Turns remote up and down presses into moves through the feed: each accepted press asks the view
 * model for the next or previous index and pulses the matching arrow animation. Holding an arrow
 * sets a shared fast-scrolling flag and clears the shown cues once, and releasing it resets the
 * flag. A shared throttle decides whether a switch goes through.
 */
package com.ralvofen.kinolenta.ui.tv.feed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import com.ralvofen.kinolenta.ui.tv.episodes.pulse
import androidx.compose.ui.input.key.type
import com.google.android.exoplayer2.text.Cue
import kotlinx.coroutines.CoroutineScope

internal class FeedTvKeyHandler(
    private val switchThrottle: FeedTvSwitchThrottle,
    private val viewModel: FeedTvViewModel,
    private val downArrowScale: Animatable<Float, AnimationVector1D>,
    private val upArrowScale: Animatable<Float, AnimationVector1D>,
    private val isFastScrollingDelegate: MutableState<Boolean>,
    private val stateDelegate: State<FeedTvUiState>,
    private val cuesDelegate: MutableState<List<Cue>>,
    private val scope: CoroutineScope,
) : (KeyEvent) -> Boolean {
    /**
     * Returns true only when the key is consumed; false lets other handlers see it.
     */
    override fun invoke(event: KeyEvent): Boolean {
        val isArrow = event.key == Key.DirectionDown || event.key == Key.DirectionUp
        if (event.type == KeyEventType.KeyUp && isArrow) {
            isFastScrollingDelegate.value = false
            return false
        }
        if (event.type != KeyEventType.KeyDown) return false
        // A first press has a repeat count of 0 and clears the flag, so only auto-repeats from a
        // held key set it again below.
        if (event.nativeKeyEvent.repeatCount == 0) isFastScrollingDelegate.value = false
        // Keys are ignored unless the feed is in its data state, because the current index comes
        // from there.
        val state = stateDelegate.value as? FeedTvUiState.Data ?: return false
        if (isArrow) {
            // Cues are cleared once per hold, on the first repeat, when the flag flips to true.
            if (event.nativeKeyEvent.repeatCount > 0 && !isFastScrollingDelegate.value) {
                isFastScrollingDelegate.value = true
                cuesDelegate.value = emptyList()
            }
            // Consume the key while switching is throttled
            if (!switchThrottle.tryAccept()) return true
        }
        return when (event.key) {
            Key.DirectionDown -> {
                viewModel.onVideoChanged(state.currentIndex + 1)
                scope.pulse(downArrowScale)
                true
            }
            Key.DirectionUp -> {
                // The index is passed without bounds checks: at index 0, Up sends -1.
                viewModel.onVideoChanged(state.currentIndex - 1)
                scope.pulse(upArrowScale)
                true
            }
            else -> false
        }
    }
}
