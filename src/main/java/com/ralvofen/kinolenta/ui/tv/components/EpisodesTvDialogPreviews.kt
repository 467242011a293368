/*
 * Previews EpisodesTvDialog with the shared sample title data and videos, episode index 2
 * selected, no subscription, and all three callbacks doing nothing.
 */
package com.ralvofen.kinolenta.ui.tv.components

import androidx.compose.runtime.Composable

internal val episodesTvDialogPreview: @Composable () -> Unit = {
    EpisodesTvDialog(
        titleData = previewTitleData,
        selectedEpisodeIndex = 2,
        videos = previewVideos,
        hasSubscription = false,
        onShowWatchInOrderTip = {},
        onEpisodeSelected = {},
        onDismiss = {},
    )
}
