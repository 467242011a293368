/*
 * Previews PlaybackSpeedTvDialog at speed 1f, with selection and dismiss callbacks that do
 * nothing.
 */
package com.ralvofen.kinolenta.ui.tv.components

import androidx.compose.runtime.Composable

internal val playbackSpeedTvDialogPreview: @Composable () -> Unit = {
    PlaybackSpeedTvDialog(
        speed = 1f,
        onSpeedSelected = { _ -> },
        onDismiss = {},
    )
}
