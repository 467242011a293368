/*
 * Previews EpisodeOrderTvTip with sample tip text and an empty trailing lambda.
 */
package com.ralvofen.kinolenta.ui.tv.components

import androidx.compose.runtime.Composable

internal val episodeOrderTvTipPreview: @Composable () -> Unit = {
    EpisodeOrderTvTip(text = "Мы рекомендуем смотреть эпизоды по порядку, чтобы лучше понять сюжет.") { }
}
