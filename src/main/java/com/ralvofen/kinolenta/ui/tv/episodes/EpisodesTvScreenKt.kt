/*
 * Holds the state accessors and input handlers for the episodes TV player screen. Each accessor
 * reads or writes one Compose MutableState, so callers pass the state holders themselves and any
 * write reaches every reader of that state. revealControls runs the auto-hide of the controls
 * through the single job kept on EpisodesTvControlsHideTimer. handleBack closes dialogs in a fixed
 * order and re-arms that timer. The selection handlers record the choice in UI state first and
 * then forward it to EpisodesTvPlayerActions.
 */
package com.ralvofen.kinolenta.ui.tv.episodes

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import com.google.android.exoplayer2.text.Cue
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.ui.player.AudioTrack
import com.ralvofen.kinolenta.ui.player.VideoQuality
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private fun getSource(state: MutableState<StartWatchEvent.Source>) =
    state.value

private fun isDialogShown(state: MutableState<Boolean>) =
    state.value

private fun setDialogShown(
    state: MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

private fun isMenuOpen(state: MutableState<Boolean>) =
    state.value

private fun setMenuOpen(
    state: MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

private fun isEpisodesDialogVisible(state: MutableState<Boolean>) =
    state.value

private fun setEpisodesDialogVisible(
    state: MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

private fun getSubtitleText(state: MutableState<String>) =
    state.value

private fun isShowControls(state: MutableState<Boolean>) =
    state.value

private fun setShowControls(
    state: MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

private fun isLoading(state: MutableState<Boolean>) =
    state.value

private fun setLoading(
    state: MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

/**
 * The value can be null.
 */
private fun getSelectedIndex(state: MutableState<Int?>) =
    state.value

private fun isFullscreen(state: MutableState<Boolean>) =
    state.value

private fun setFullscreen(
    state: MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

private fun getSize(state: MutableState<IntSize>) =
    state.value

private fun setSize(
    state: MutableState<IntSize>,
    value: IntSize
) {
    state.value = value
}

private fun getPlaybackSpeed(state: MutableState<Float>) =
    state.value

private fun setPlaybackSpeed(
    state: MutableState<Float>,
    value: Float
) {
    state.value = value
}

private fun getCues(state: MutableState<List<Cue>>) =
    state.value

private fun getAudioTracks(state: MutableState<List<AudioTrack>>) =
    state.value

private fun getSelectedAudioTrack(state: MutableState<AudioTrack?>) =
    state.value

private fun getQualities(state: MutableState<List<VideoQuality>>) =
    state.value

private fun getSelectedQuality(state: MutableState<VideoQuality?>) =
    state.value

private fun isSpeedDialogVisible(state: MutableState<Boolean>) =
    state.value

private fun setSpeedDialogVisible(
    state: MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

private fun isSettingsDialogVisible(state: MutableState<Boolean>) =
    state.value

private fun setSettingsDialogVisible(
    state: MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

private fun isSpeedSheetOpen(state: MutableState<Boolean>) =
    state.value

private fun setSpeedSheetOpen(
    state: MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

private fun isQualitySheetOpen(state: MutableState<Boolean>) =
    state.value

private fun setQualitySheetOpen(
    state: MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

private fun isAudioSheetOpen(state: MutableState<Boolean>) =
    state.value

private fun setAudioSheetOpen(
    state: MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

/**
 * Grows the value to 1.2 over 150 ms and then returns it to 1 over another 150 ms, about 300 ms in
 * all. The work runs in a launched coroutine, so the caller does not suspend.
 */
internal fun CoroutineScope.pulse(anim: Animatable<Float, AnimationVector1D>) {
    launch {
        anim.animateTo(1.2f, tween(150))
        anim.animateTo(1f, tween(150))
    }
}

// Shows the controls and hides them again after 3 seconds unless a dialog is open.
internal fun EpisodesTvControlsHideTimer.revealControls(
    scope: CoroutineScope,
    showControls: MutableState<Boolean>,
    showSpeedDialog: MutableState<Boolean>,
    showEpisodesDialog: MutableState<Boolean>,
    showSettingsDialog: MutableState<Boolean>
) {
    setShowControls(showControls, true)
    // Cancelling the earlier job restarts the countdown on every reveal. For example, reveals at 0
    // s and 2 s hide the controls at 5 s, not at 3 s. Without the cancel, the first job could hide
    // the controls while the user is still acting.
    job?.cancel()
    job = scope.launch {
        delay(3000)
        // The dialogs are checked when the delay ends, not when the job starts. If any dialog is
        // open at that moment, the controls stay visible until a later reveal.
        if (!isSpeedDialogVisible(showSpeedDialog) && !isEpisodesDialogVisible(showEpisodesDialog) &&
            !isSettingsDialogVisible(showSettingsDialog)
        ) {
            setShowControls(showControls, false)
        }
    }
}

// Back closes the open dialog first; with none open it leaves the screen.
private fun handleBack(
    viewModel: EpisodesTvViewModel,
    onClose: () -> Unit,
    showSpeedDialog: MutableState<Boolean>,
    timer: EpisodesTvControlsHideTimer,
    scope: CoroutineScope,
    showControls: MutableState<Boolean>,
    showEpisodesDialog: MutableState<Boolean>,
    showSettingsDialog: MutableState<Boolean>
) {
    // The speed dialog is checked first, then episodes, then settings. Only one dialog closes per
    // press, so two open dialogs take two presses before back leaves the screen.
    when {
        isSpeedDialogVisible(showSpeedDialog) -> {
            setSpeedDialogVisible(showSpeedDialog, false)
            // Re-arming is needed because a timer that expired while this dialog was open skipped
            // the hide, which would leave the controls shown indefinitely.
            timer.revealControls(scope, showControls, showSpeedDialog, showEpisodesDialog, showSettingsDialog)
        }
        isEpisodesDialogVisible(showEpisodesDialog) -> {
            setEpisodesDialogVisible(showEpisodesDialog, false)
            timer.revealControls(scope, showControls, showSpeedDialog, showEpisodesDialog, showSettingsDialog)
        }
        isSettingsDialogVisible(showSettingsDialog) -> {
            setSettingsDialogVisible(showSettingsDialog, false)
            timer.revealControls(scope, showControls, showSpeedDialog, showEpisodesDialog, showSettingsDialog)
        }
        else -> {
            // The marking snackbar state is reset before onClose runs, so it is cleared on the
            // exit path.
            viewModel.resetMarkingSnackBar()
            onClose()
        }
    }
}

private fun onSpeedSelected(
    player: EpisodesTvPlayerActions,
    playbackSpeed: MutableState<Float>,
    speed: Float
) {
    // The UI state is written before the player call, so the shown speed matches the choice even
    // while the player applies it.
    setPlaybackSpeed(playbackSpeed, speed)
    player.setSpeed(speed)
}

private fun onEpisodeSelected(
    viewModel: EpisodesTvViewModel,
    source: MutableState<StartWatchEvent.Source>,
    index: Int
) {
    // The source is set before the view model call, so anything that reads the source during
    // onEpisodeSelectedFromDialog sees EpisodesList.
    setSource(source, StartWatchEvent.Source.EpisodesList)
    viewModel.onEpisodeSelectedFromDialog(index)
}

private fun onQualitySelected(
    player: EpisodesTvPlayerActions,
    selectedQuality: MutableState<VideoQuality?>,
    q: VideoQuality
) {
    // Same order as for speed: the selection is stored first, then the player is told to switch
    // quality.
    setSelectedQuality(selectedQuality, q)
    player.setQuality(q)
}

private fun onAudioTrackSelected(
    player: EpisodesTvPlayerActions,
    selectedAudioTrack: MutableState<AudioTrack?>,
    track: AudioTrack
) {
    // The selected track is stored before the player is asked to switch audio.
    setSelectedAudioTrack(selectedAudioTrack, track)
    player.setAudioTrack(track)
}

private fun setSource(state: MutableState<StartWatchEvent.Source>, value: StartWatchEvent.Source) {
    state.value = value
}

/**
 * Passing null clears the stored quality selection.
 */
private fun setSelectedQuality(state: MutableState<VideoQuality?>, value: VideoQuality?) {
    state.value = value
}

private fun setSelectedAudioTrack(state: MutableState<AudioTrack?>, value: AudioTrack?) {
    state.value = value
}
