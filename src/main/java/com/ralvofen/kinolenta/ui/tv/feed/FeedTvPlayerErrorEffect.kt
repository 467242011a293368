package com.ralvofen.kinolenta.ui.tv.feed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.google.android.exoplayer2.PlaybackException

/** Side effect used by the feed video to report a failure of the active player. */
@Suppress("ComposableNaming")
@Composable
internal fun onPlayerErrorEffect(playerError: PlaybackException?, viewModel: FeedTvViewModel) {
    // Keyed on the error, so each distinct non-null error reports once and a null clears the key.
    LaunchedEffect(playerError) {
        if (playerError != null) viewModel.onPlayerError()
    }
}
