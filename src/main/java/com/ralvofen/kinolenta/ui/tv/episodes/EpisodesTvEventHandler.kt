/*
 * Turns a one-off event from the TV episodes screen into Compose state writes or calls. A
 * subscription event opens external billing, tip and marking events set the matching mutable
 * states, and a failed ad session reopens the episodes dialog with a failure tip.
 */
package com.ralvofen.kinolenta.ui.tv.episodes

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

@Suppress("LongParameterList")
internal fun handleEvent(
    event: EpisodesTvUiEvent,
    openExternalBilling: (movieId: Int, episodeId: Int, onStartAdSession: () -> Unit) -> Unit,
    uiState: State<EpisodesTvUiState>,
    viewModel: EpisodesTvViewModel,
    showWatchInOrderTip: MutableState<Boolean>,
    markingText: MutableState<String>,
    isEpisodesDialogVisible: MutableState<Boolean>,
    showAdFailedTip: MutableState<Boolean>,
) {
    when (event) {
        is EpisodesTvUiEvent.SubscriptionRequired -> {
            // The event is dropped unless the state is Data with a title id.
            // viewModel.startAdSession is handed to billing as a callback, so it runs only if
            // billing invokes it.
            val data = uiState.value as? EpisodesTvUiState.Data ?: return
            val movieId = data.titleData?.id ?: return
            openExternalBilling(movieId, event.episodeId) {
                viewModel.startAdSession(event.episodeId)
            }
        }
        EpisodesTvUiEvent.WatchInOrderTip -> showWatchInOrderTip.value = true
        is EpisodesTvUiEvent.Marking -> markingText.value = event.text
        EpisodesTvUiEvent.AdSessionFailed -> {
            isEpisodesDialogVisible.value = true
            showAdFailedTip.value = true
        }
    }
}
