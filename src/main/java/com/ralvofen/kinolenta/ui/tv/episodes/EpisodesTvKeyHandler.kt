/*
 * Handles D-pad key events for the TV episodes player; a true result marks the event as consumed.
 * Up and down select the previous or next episode through the view model, and a shared throttle
 * limits how often that happens. A held arrow key enters a fast-scroll mode, which a key-up or a
 * fresh press ends. Handled presses also refresh the controls hide timer.
 */
package com.ralvofen.kinolenta.ui.tv.episodes

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.google.android.exoplayer2.text.Cue
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent

import kotlinx.coroutines.CoroutineScope

/**
 * Every state passed in belongs to the caller. This handler writes isFastScrolling, cues,
 * isPlaying and startWatchSource, and only reads the focus and dialog flags.
 */
@Suppress("LongParameterList")
internal class EpisodesTvKeyHandler(
    private val switchThrottle: EpisodesTvSwitchThrottle,
    private val viewModel: EpisodesTvViewModel,
    private val downArrowScale: Animatable<Float, AnimationVector1D>,
    private val upArrowScale: Animatable<Float, AnimationVector1D>,
    private val isFastScrolling: MutableState<Boolean>,
    private val isRootFocused: MutableState<Boolean>,
    private val isPlayerContentFocused: MutableState<Boolean>,
    private val showControls: MutableState<Boolean>,
    private val controlsHideTimer: EpisodesTvControlsHideTimer,
    private val scope: CoroutineScope,
    private val isSpeedDialogVisible: MutableState<Boolean>,
    private val isEpisodesDialogVisible: MutableState<Boolean>,
    private val isSettingsDialogVisible: MutableState<Boolean>,
    private val uiState: State<EpisodesTvUiState>,
    private val cues: MutableState<List<Cue>>,
    private val isPlaying: MutableState<Boolean>,
    private val startWatchSource: MutableState<StartWatchEvent.Source>,
) : (KeyEvent) -> Boolean {

    @Suppress("ReturnCount", "CyclomaticComplexMethod", "LongMethod")
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val isUpDown = keyEvent.key == Key.DirectionDown || keyEvent.key == Key.DirectionUp
        // Releasing an arrow ends fast scrolling. It returns false so the key-up still reaches
        // other handlers.
        if (isUpDown && keyEvent.type == KeyEventType.KeyUp) {
            isFastScrolling.value = false
            return false
        }
        if (keyEvent.type != KeyEventType.KeyDown) return false
        // Arrows act only while the root or the player content has focus; otherwise the key is
        // left unconsumed.
        if (isUpDown && !isRootFocused.value && !isPlayerContentFocused.value) return false
        // A first press, as opposed to an auto-repeat, clears fast scrolling, so the mode stays on
        // only while repeats keep arriving.
        if (keyEvent.nativeKeyEvent.repeatCount == 0) isFastScrolling.value = false
        // The first key press while controls are hidden only brings them back.
        if (!showControls.value) {
            controlsHideTimer.revealControls(
                scope, showControls, isSpeedDialogVisible, isEpisodesDialogVisible,
                isSettingsDialogVisible,
            )
            return true
        }
        // In any state other than Data, no key is handled.
        val data = uiState.value as? EpisodesTvUiState.Data ?: return false
        if (isUpDown) {
            // A held key switches to fast scrolling: subtitles are cleared and playback paused.
            if (keyEvent.nativeKeyEvent.repeatCount > 0 && !isFastScrolling.value) {
                isFastScrolling.value = true
                cues.value = emptyList()
                isPlaying.value = false
            }
            // The fast-scroll switch above runs before this check, so it takes effect even on a
            // repeat the throttle rejects. A rejected key is still consumed but selects no
            // episode.
            if (!switchThrottle.tryAccept()) return true
        }
        when (keyEvent.key) {
            Key.DirectionDown -> {
                // No bounds check is done here: at currentIndex 4, Down passes 5 and Up passes 3.
                viewModel.onEpisodeSelected(data.currentIndex + 1)
                scope.pulse(downArrowScale)
                controlsHideTimer.revealControls(
                    scope, showControls, isSpeedDialogVisible, isEpisodesDialogVisible,
                    isSettingsDialogVisible,
                )
                return true
            }
            Key.DirectionUp -> {
                // Only Up tags the start source as Previous; Down leaves the value as it was.
                startWatchSource.value = StartWatchEvent.Source.Previous
                viewModel.onEpisodeSelected(data.currentIndex - 1)
                scope.pulse(upArrowScale)
                controlsHideTimer.revealControls(
                    scope, showControls, isSpeedDialogVisible, isEpisodesDialogVisible,
                    isSettingsDialogVisible,
                )
                return true
            }
            else -> {
                // Other keys, such as select, keep the controls visible but return false, so their
                // normal handling still runs.
                controlsHideTimer.revealControls(
                    scope, showControls, isSpeedDialogVisible, isEpisodesDialogVisible,
                    isSettingsDialogVisible,
                )
                return false
            }
        }
    }
}
