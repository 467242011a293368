package com.ralvofen.kinolenta.ui.tv.episodes

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.google.android.exoplayer2.text.Cue
import com.ralvofen.kinolenta.ui.tv.theme.WithTvPreviewColors

@Preview
@Composable
private fun Preview_EpisodesTvPlayerContent_PlayerError() {
    WithTvPreviewColors {
    }
}

@Preview
@Composable
private fun Preview_EpisodesTvPlayerContent_NarrowScreen() {
    WithTvPreviewColors {
    }
}

@Preview
@Composable
private fun Preview_EpisodesTvSubtitles() {
    WithTvPreviewColors {
        // Cues are supplied through a lambda; one fixed cue from ExoPlayer's Cue.Builder is enough
        // to render the subtitle view.
        EpisodesTvSubtitles({ listOf(Cue.Builder().setText("Sample subtitle").build()) })
    }
}

@Preview
@Composable
private fun Preview_EpisodesTvLoading() {
    WithTvPreviewColors {
    }
}

@Preview
@Composable
private fun Preview_EpisodesTvError() {
    WithTvPreviewColors {
        // The empty trailing lambda lets the error view render without wiring any action.
        EpisodesTvError {}
    }
}
