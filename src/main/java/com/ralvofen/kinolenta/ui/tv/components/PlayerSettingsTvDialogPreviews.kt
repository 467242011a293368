/*
 * Builds Compose previews for the TV player settings dialog as a whole and for each of its three
 * panels. The container preview gives PlayerSettingsTvDialog five subtitle languages keyed by code
 * with "ru" selected, the shared sample qualities with none selected, and the sample audio tracks
 * with the first one chosen. All of its callbacks do nothing. Each panel preview passes a private
 * ColumnScope content lambda to SettingsTvPreviewPanel, and that content sets a fixed
 * focusedIndex.
 */
package com.ralvofen.kinolenta.ui.tv.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.ralvofen.kinolenta.ui.player.VideoQuality

// ── Container ──────────────────────────────────────────────────────────────

internal val playerSettingsPreview: @Composable () -> Unit = {
    PlayerSettingsTvDialog(
        availableQualities = previewQualities,
        selectedQuality = null,
        onQualitySelected = {},
        subtitleLanguages = mapOf(
            "ru" to "https://example.com/ru.vtt",
            "en" to "https://example.com/en.vtt",
            "es" to "https://example.com/es.vtt",
            "de" to "https://example.com/de.vtt",
            "ar" to "https://example.com/ar.vtt"
        ),
        selectedSubtitleCode = "ru",
        onSubtitleLanguageSelected = {},
        audioTracks = previewAudioTracks,
        selectedAudioTrack = previewAudioTracks.first(),
        onAudioTrackSelected = {},
        onDismiss = {}
    )
}

// ── Quality panel ──────────────────────────────────────────────────────────

private val qualityPreviewContent: @Composable ColumnScope.() -> Unit = {
    SettingsTvQualityContent(
        availableQualities = listOf(
            VideoQuality(label = "Авто"),
            *previewQualities.toTypedArray()
        ),
        selectedQuality = null,
        focusedIndex = 1
    )
}

/**
 * The quality panel puts an extra "Авто" entry in front of the sample qualities, so focusedIndex 1
 * falls on the first sample quality. selectedQuality stays null.
 */
internal val qualityPreview: @Composable () -> Unit = {
    SettingsTvPreviewPanel(qualityPreviewContent)
}

// ── Subtitles panel ────────────────────────────────────────────────────────

private val subtitlesPreviewContent: @Composable ColumnScope.() -> Unit = {
    SettingsTvSubtitlesContent(
        subtitleLanguages = previewSubtitleItems,
        selectedSubtitleCode = "ru",
        focusedIndex = 2
    )
}

/**
 * The subtitles panel uses the shared subtitle items with "ru" selected and passes focusedIndex 2.
 */
internal val subtitlesPreview: @Composable () -> Unit = {
    SettingsTvPreviewPanel(subtitlesPreviewContent)
}

// ── Audio track panel ──────────────────────────────────────────────────────

private val audioTrackPreviewContent: @Composable ColumnScope.() -> Unit = {
    SettingsTvAudioTrackContent(
        audioTracks = previewAudioTracks,
        selectedAudioTrack = previewAudioTracks.first(),
        focusedIndex = 1
    )
}

/**
 * The audio panel marks the first sample track as selected while passing focusedIndex 1.
 */
internal val audioTrackPreview: @Composable () -> Unit = {
    SettingsTvPreviewPanel(audioTrackPreviewContent)
}
