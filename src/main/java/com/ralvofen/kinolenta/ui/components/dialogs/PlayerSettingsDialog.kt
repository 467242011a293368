/*
 * Builds the phone player's settings as one scrolling column of radio-style rows, grouped under
 * headers. The dialog keeps no choice of its own: the selected parameters decide which row looks
 * selected, and each tap first reports the choice and then calls onDismiss. The subtitles switch
 * is the only row that leaves the sheet open. It writes to the shared MutableState, and that state
 * also decides whether the language rows appear.
 */
package com.ralvofen.kinolenta.ui.components.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.BrandRadioButton
import com.ralvofen.kinolenta.ui.player.AudioTrack
import com.ralvofen.kinolenta.ui.player.VideoQuality
import com.ralvofen.kinolenta.ui.theme.gray800
import com.ralvofen.kinolenta.ui.theme.textPrimary

/** Playback speeds offered by the player settings. */
private val playerSpeeds = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)

/**
 * The phone player's settings: quality ("auto" first), speed, audio track (only when there is a
 * choice), the subtitles switch and, with subtitles on, their language. Each choice is handed to
 * its callback; [onDismiss] closes the dialog after a choice.
 */
@Composable
fun PlayerSettingsDialogContent(
    videoQualities: List<VideoQuality>,
    audioTracks: List<AudioTrack>,
    selectedAudioTrack: AudioTrack?,
    selectedQuality: VideoQuality?,
    subtitleLanguages: Map<String, String>,
    onQualitySelected: (VideoQuality?) -> Unit,
    onAudioTrackSelected: (AudioTrack) -> Unit,
    onSubtitleLanguageSelected: (String) -> Unit,
    selectedSpeed: Float,
    onSpeedSelected: (Float) -> Unit,
    onDismiss: () -> Unit,
    isSubtitlesEnabled: MutableState<Boolean>,
    onSubtitlesToggle: (Boolean) -> Unit,
) {
    // verticalScroll lets the column scroll when the qualities, tracks or languages don't fit. The
    // background comes before the padding, so the rounded top covers the 12 dp inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(gray800, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .verticalScroll(rememberScrollState())
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        SettingsHeader(stringResource(R.string.tv_quality))
        // A null quality means automatic selection. The auto row is marked only when
        // selectedQuality is null, and choosing it reports null.
        SettingsChoice(stringResource(R.string.tv_quality_auto), selectedQuality == null) {
            onQualitySelected(null)
            onDismiss()
        }
        // Quality rows are matched to the current one with ==. A non-null selectedQuality that is
        // not in videoQualities therefore leaves every row unmarked, including auto.
        videoQualities.forEach { quality ->
            SettingsChoice(quality.label, quality == selectedQuality) {
                onQualitySelected(quality)
                onDismiss()
            }
        }
        SettingsHeader(stringResource(R.string.tv_speed))
        // Speeds are compared exactly with selectedSpeed, so a speed outside playerSpeeds marks no
        // row. 1f gets the localized "normal" label. The other speeds use Float's toString, which
        // gives 0.5x, 0.75x, 1.25x, 1.5x and 2.0x.
        playerSpeeds.forEach { speed ->
            val label = if (speed == 1f) stringResource(R.string.tv_speed_normal) else "${speed}x"
            SettingsChoice(label, speed == selectedSpeed) {
                onSpeedSelected(speed)
                onDismiss()
            }
        }
        // With zero or one audio track there is nothing to choose, so the whole section is left
        // out, header included.
        if (audioTracks.size > 1) {
            SettingsHeader(stringResource(R.string.tv_audio_track))
            audioTracks.forEach { track ->
                SettingsChoice(track.label, track == selectedAudioTrack) {
                    onAudioTrackSelected(track)
                    onDismiss()
                }
            }
        }
        SubtitleToggle(isEnabled = isSubtitlesEnabled, onToggle = onSubtitlesToggle)
        // Reading isSubtitlesEnabled.value here makes the language rows appear or vanish as soon
        // as the toggle changes it. Each row shows a key of the map and passes that key to
        // onSubtitleLanguageSelected. Every language row is drawn unselected; the map's values are
        // not used here.
        if (isSubtitlesEnabled.value) {
            subtitleLanguages.keys.forEach { code ->
                SettingsChoice(code, false) {
                    onSubtitleLanguageSelected(code)
                    onDismiss()
                }
            }
        }
    }
}

/**
 * A bold section label with no click handling.
 */
@Composable
private fun SettingsHeader(title: String) {
    AutoText(
        text = title,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = textPrimary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * One choice row. The whole padded row is the tap target, and the radio button only shows whether
 * the row is selected; it gets no click handler here.
 */
@Composable
private fun SettingsChoice(label: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        BrandRadioButton(selected = selected)
        AutoText(text = label, color = textPrimary, fontSize = 14.sp)
    }
}
