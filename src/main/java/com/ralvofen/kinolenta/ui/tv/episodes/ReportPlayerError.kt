/*
 * Notifies the view model only when there is an error; a null error is ignored.
 */
package com.ralvofen.kinolenta.ui.tv.episodes

import com.google.android.exoplayer2.PlaybackException

internal fun ReportPlayerError(playerError: PlaybackException?, viewModel: EpisodesTvViewModel) {
    if (playerError != null) {
        viewModel.onPlayerError()
    }
}
