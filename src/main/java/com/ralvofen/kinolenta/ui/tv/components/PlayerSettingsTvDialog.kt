/*
 * Renders a remote-control settings panel for the player. Its main menu offers quality and
 * subtitles, plus an audio-track row when there is more than one track, and each row opens a list
 * of options. PlayerSettingsTvDialog owns the only state: which screen is shown, and one
 * focusedIndex shared by all screens. Both are driven by D-pad key events on a single focused
 * column rather than by focus on each item. The content composables hold no state and only draw
 * rows, highlighting the row whose index equals focusedIndex and marking the current choice.
 * Picking an option reports it through a callback and then calls onDismiss, while Back on a
 * sub-screen returns to the main menu with that sub-screen's row highlighted.
 */
package com.ralvofen.kinolenta.ui.tv.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.player.AudioTrack
import com.ralvofen.kinolenta.ui.player.VideoQuality
import com.ralvofen.kinolenta.ui.player.audioLanguageResources
import com.ralvofen.kinolenta.ui.tv.theme.WithTvPreviewColors
import com.ralvofen.kinolenta.ui.tv.theme.tvBorderSecondary
import com.ralvofen.kinolenta.ui.tv.theme.tvBrand
import com.ralvofen.kinolenta.ui.tv.theme.tvDialogBackgroundPrimary
import com.ralvofen.kinolenta.ui.tv.theme.tvIconSecondary
import com.ralvofen.kinolenta.ui.tv.theme.tvIconSecondaryFocused
import com.ralvofen.kinolenta.ui.tv.theme.tvItemFocused
import com.ralvofen.kinolenta.ui.tv.theme.tvScrim
import com.ralvofen.kinolenta.ui.tv.theme.tvTextFocused
import com.ralvofen.kinolenta.ui.tv.theme.tvTextPrimary
import com.ralvofen.kinolenta.ui.tv.theme.tvTransparent

/**
 * A null selectedQuality stands for Auto, and onQualitySelected receives null when the Auto entry
 * is picked. Only the keys of subtitleLanguages are read; the map values are ignored and labels
 * are built from audioLanguageResources.
 */
@Composable
fun PlayerSettingsTvDialog(
    availableQualities: List<VideoQuality>,
    selectedQuality: VideoQuality?,
    onQualitySelected: (VideoQuality?) -> Unit,
    subtitleLanguages: Map<String, String>?,
    selectedSubtitleCode: String?,
    onSubtitleLanguageSelected: (String?) -> Unit,
    audioTracks: List<AudioTrack>,
    selectedAudioTrack: AudioTrack?,
    onAudioTrackSelected: (AudioTrack) -> Unit,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current

    // Each subtitle code gets a localized label from audioLanguageResources, or the code itself
    // when there is no entry. The list is sorted by label, so focus indexes follow label order,
    // not map order. A null map gives an empty list.
    val subtitleItems: List<SubtitleTvItem> = remember(subtitleLanguages) {
        subtitleLanguages
            ?.map { (code, _) -> SubtitleTvItem(audioLanguageResources[code]?.let { context.getString(it) } ?: code, code) }
            ?.sortedBy { it.label }
            ?: emptyList()
    }

    val autoLabel = stringResource(R.string.tv_quality_auto)
    // The Auto entry is prepended at index 0, so every quality index here is one greater than in
    // availableQualities. The list is rebuilt when either the qualities or the localized Auto
    // label change.
    val allQualities: List<VideoQuality> = remember(availableQualities, autoLabel) {
        listOf(VideoQuality(label = autoLabel, isAuto = true)) + availableQualities
    }

    // With zero or one audio tracks the audio row is hidden and the main menu has only two rows.
    val showAudioTrackRow = audioTracks.size > 1

    // focusedIndex only makes sense against the list of the current screen, so every screen change
    // below also resets it.
    var screen by remember { mutableStateOf<SettingsTvScreen>(SettingsTvScreen.Main) }
    var focusedIndex by remember { mutableStateOf(0) }

    // Gives the upper bound for Down navigation. On Main it counts menu rows, and on sub-screens
    // it counts the options of that list.
    fun itemCount(): Int = when (screen) {
        SettingsTvScreen.Main -> if (showAudioTrackRow) 3 else 2
        SettingsTvScreen.Quality -> allQualities.size
        SettingsTvScreen.Subtitles -> subtitleItems.size
        SettingsTvScreen.AudioTrack -> audioTracks.size
    }

    // Used by Back to return to Main with a chosen row focused. coerceAtLeast keeps a negative
    // index from ever being stored.
    fun openScreen(target: SettingsTvScreen, index: Int) {
        screen = target
        focusedIndex = index.coerceAtLeast(0)
    }

    val focusRequester = remember { FocusRequester() }
    // Runs once when the dialog enters composition and moves focus onto the panel column, so the
    // column's onKeyEvent is the one that receives D-pad and Back events.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(tvScrim.copy(alpha = 0.6f)),
    ) {
        // padding comes before clip and background, so it acts as an outer margin from the screen
        // edge. The panel takes the right half of the screen at full height, and the final
        // padding(24) after the key handler insets the content inside the background.
        Column(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(vertical = 16.dp)
                .padding(end = 16.dp)
                .fillMaxWidth(0.5f)
                .fillMaxHeight()
                .clip(RoundedCornerShape(12.dp))
                .background(tvDialogBackgroundPrimary)
                .focusRequester(focusRequester)
                .focusable()
                .onKeyEvent { keyEvent ->
                    when {
                        // Every key reaching this handler is consumed except Back on Main, which
                        // returns false so the event keeps propagating. On sub-screens both Back
                        // events are consumed, but only KeyDown switches the screen.
                        keyEvent.key == Key.Back -> {
                            when (screen) {
                                // На главном экране Back не перехватывается
                                SettingsTvScreen.Main -> false
                                SettingsTvScreen.Quality -> {
                                    if (keyEvent.type == KeyEventType.KeyDown) {
                                        // Index 0 re-highlights the Quality row on the main menu.
                                        openScreen(SettingsTvScreen.Main, 0)
                                    }
                                    true
                                }
                                SettingsTvScreen.Subtitles -> {
                                    if (keyEvent.type == KeyEventType.KeyDown) {
                                        // Index 1 re-highlights the Subtitles row.
                                        openScreen(SettingsTvScreen.Main, 1)
                                    }
                                    true
                                }
                                SettingsTvScreen.AudioTrack -> {
                                    if (keyEvent.type == KeyEventType.KeyDown) {
                                        // Index 2 is the audio row. This screen is only reachable
                                        // through that row, which exists only when
                                        // showAudioTrackRow is true.
                                        openScreen(SettingsTvScreen.Main, 2)
                                    }
                                    true
                                }
                            }
                        }
                        // Down stops at the last item. With itemCount 3 and focus on 2, min(3, 2)
                        // keeps it at 2. With an empty list the cap is max(-1, 0) = 0, so focus
                        // stays at 0.
                        keyEvent.key == Key.DirectionDown -> {
                            if (keyEvent.type == KeyEventType.KeyDown) {
                                focusedIndex = (focusedIndex + 1).coerceAtMost((itemCount() - 1).coerceAtLeast(0))
                            }
                            true
                        }
                        keyEvent.key == Key.DirectionUp -> {
                            if (keyEvent.type == KeyEventType.KeyDown) {
                                // Up stops at the first item, 0.
                                focusedIndex = (focusedIndex - 1).coerceAtLeast(0)
                            }
                            true
                        }
                        // Moves act on KeyDown, but selection acts on KeyUp. A single press
                        // therefore selects once, and the KeyDown of Enter or Center is still
                        // consumed without effect.
                        keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter -> {
                            if (keyEvent.type == KeyEventType.KeyUp) {
                                when (screen) {
                                    SettingsTvScreen.Main -> {
                                        when (focusedIndex) {
                                            // Focus starts on the current quality. A null
                                            // selection matches the Auto entry, otherwise the
                                            // first non-auto entry with an equal label. For
                                            // example, a selection of "720p" in [Auto, 1080p,
                                            // 720p] gives 2, and no match gives -1, which is
                                            // coerced to 0.
                                            0 -> { screen = SettingsTvScreen.Quality; focusedIndex = allQualities.indexOfFirst { q -> (selectedQuality == null && q.isAuto) || (selectedQuality?.label == q.label && !q.isAuto) }.coerceAtLeast(0) }
                                            // Codes come from String map keys and are never null,
                                            // so a null selectedSubtitleCode finds no match and
                                            // focus starts at 0. The else branch is reached only
                                            // at index 2, which Down allows only when the audio
                                            // row is shown.
                                            1 -> { screen = SettingsTvScreen.Subtitles; focusedIndex = subtitleItems.indexOfFirst { it.code == selectedSubtitleCode }.coerceAtLeast(0) }
                                            else -> { screen = SettingsTvScreen.AudioTrack; focusedIndex = audioTracks.indexOfFirst { it == selectedAudioTrack }.coerceAtLeast(0) }
                                        }
                                    }
                                    SettingsTvScreen.Quality -> {
                                        // getOrNull guards an empty list. The Auto entry is
                                        // reported as null, and onDismiss runs even when nothing
                                        // was picked.
                                        allQualities.getOrNull(focusedIndex)?.let { q -> onQualitySelected(if (q.isAuto) null else q) }
                                        onDismiss()
                                    }
                                    SettingsTvScreen.Subtitles -> {
                                        // With no subtitle items, no language is reported and the
                                        // dialog is only dismissed.
                                        subtitleItems.getOrNull(focusedIndex)?.let { item -> onSubtitleLanguageSelected(item.code) }
                                        onDismiss()
                                    }
                                    SettingsTvScreen.AudioTrack -> {
                                        // Reports the track object at the focused index. Out of
                                        // range, it only dismisses.
                                        audioTracks.getOrNull(focusedIndex)?.let { track -> onAudioTrackSelected(track) }
                                        onDismiss()
                                    }
                                }
                            }
                            true
                        }
                        else -> true
                    }
                }
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Chooses what to draw from the same screen state the key handler reads, passing
            // focusedIndex so each content marks the focused row.
            when (screen) {
                SettingsTvScreen.Main -> {
                    // The label falls back from the item's label to the raw selected code, and
                    // then to "—" when no subtitle is selected.
                    val subtitleLabel = subtitleItems.find { it.code == selectedSubtitleCode }?.label ?: selectedSubtitleCode ?: "—"
                    // Uses the same matching rule as the Enter handler. If no entry matches, it
                    // shows the Auto label.
                    val qualityLabel = allQualities.find { q -> (selectedQuality == null && q.isAuto) || (selectedQuality?.label == q.label && !q.isAuto) }?.label ?: autoLabel
                    // A null track shows the localized auto-track text.
                    val audioLabel = selectedAudioTrack?.label ?: stringResource(R.string.tv_audio_track_auto)
                    SettingsTvMainContent(
                        qualityValue = qualityLabel,
                        subtitleValue = subtitleLabel,
                        audioValue = audioLabel,
                        showAudioTrackRow = showAudioTrackRow,
                        focusedIndex = focusedIndex,
                    )
                }
                SettingsTvScreen.Quality -> {
                    SettingsTvQualityContent(
                        availableQualities = allQualities,
                        selectedQuality = selectedQuality,
                        focusedIndex = focusedIndex,
                    )
                }
                SettingsTvScreen.Subtitles -> {
                    SettingsTvSubtitlesContent(
                        subtitleLanguages = subtitleItems,
                        selectedSubtitleCode = selectedSubtitleCode,
                        focusedIndex = focusedIndex,
                    )
                }
                SettingsTvScreen.AudioTrack -> {
                    SettingsTvAudioTrackContent(
                        audioTracks = audioTracks,
                        selectedAudioTrack = selectedAudioTrack,
                        focusedIndex = focusedIndex,
                    )
                }
            }
        }
    }
}

/**
 * Row i is highlighted when focusedIndex equals i. Indexes 0, 1 and 2 match the branches of the
 * Enter handler in PlayerSettingsTvDialog.
 */
@Composable
private fun SettingsTvMainContent(
    qualityValue: String,
    subtitleValue: String,
    audioValue: String,
    showAudioTrackRow: Boolean,
    focusedIndex: Int,
) {
    Text(
        text = stringResource(R.string.tv_settings),
        color = tvTextPrimary,
        fontSize = 26.sp,
        fontWeight = FontWeight.Bold,
    )

    Spacer(modifier = Modifier.height(16.dp))

    SettingsTvMenuRow(
        label = stringResource(R.string.tv_quality),
        value = qualityValue,
        focused = focusedIndex == 0,
    )
    // The spacer and the audio row appear together, so no trailing gap is left when the row is
    // hidden.
    Spacer(modifier = Modifier.height(8.dp))
    SettingsTvMenuRow(
        label = stringResource(R.string.tv_subtitles),
        value = subtitleValue,
        focused = focusedIndex == 1,
    )
    if (showAudioTrackRow) {
        Spacer(modifier = Modifier.height(8.dp))
        SettingsTvMenuRow(
            label = stringResource(R.string.tv_audio_track),
            value = audioValue,
            focused = focusedIndex == 2,
        )
    }
}

/**
 * Marks a row selected by the same rule as the dialog. A null selection marks a row only if the
 * list contains an entry with isAuto set, as allQualities does.
 */
@Composable
internal fun SettingsTvQualityContent(
    availableQualities: List<VideoQuality>,
    selectedQuality: VideoQuality?,
    focusedIndex: Int,
) {
    Text(
        text = stringResource(R.string.tv_quality),
        color = tvTextPrimary,
        fontSize = 26.sp,
        fontWeight = FontWeight.Bold,
    )

    Spacer(modifier = Modifier.height(16.dp))

    availableQualities.forEachIndexed { index, quality ->
        val isSelected = (selectedQuality == null && quality.isAuto) || (selectedQuality?.label == quality.label && !quality.isAuto)
        SettingsTvOptionRow(
            label = quality.label,
            selected = isSelected,
            focused = index == focusedIndex,
        )
        // Spacers go only between rows, never after the last one.
        if (index != availableQualities.lastIndex) {
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * A row is selected when its code equals selectedSubtitleCode. A null code marks none.
 */
@Composable
internal fun SettingsTvSubtitlesContent(
    subtitleLanguages: List<SubtitleTvItem>,
    selectedSubtitleCode: String?,
    focusedIndex: Int,
) {
    Text(
        text = stringResource(R.string.tv_subtitles),
        color = tvTextPrimary,
        fontSize = 26.sp,
        fontWeight = FontWeight.Bold,
    )

    Spacer(modifier = Modifier.height(16.dp))

    subtitleLanguages.forEachIndexed { index, item ->
        val isSelected = item.code == selectedSubtitleCode
        SettingsTvOptionRow(
            label = item.label,
            selected = isSelected,
            focused = index == focusedIndex,
        )
        if (index != subtitleLanguages.lastIndex) {
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * Selection uses AudioTrack equality, so a distinct but equal object still marks its row.
 */
@Composable
internal fun SettingsTvAudioTrackContent(
    audioTracks: List<AudioTrack>,
    selectedAudioTrack: AudioTrack?,
    focusedIndex: Int,
) {
    Text(
        text = stringResource(R.string.tv_audio_track),
        color = tvTextPrimary,
        fontSize = 26.sp,
        fontWeight = FontWeight.Bold,
    )

    Spacer(modifier = Modifier.height(16.dp))

    audioTracks.forEachIndexed { index, track ->
        val isSelected = track == selectedAudioTrack
        SettingsTvOptionRow(
            label = track.label,
            selected = isSelected,
            focused = index == focusedIndex,
        )
        if (index != audioTracks.lastIndex) {
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

@Composable
private fun SettingsTvMenuRow(
    label: String,
    value: String,
    focused: Boolean,
) {
    // The label takes all free width through weight(1f), which pushes the value text and arrow to
    // the right end. Focus switches the background and all text and icon colors.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(if (focused) tvItemFocused else tvTransparent)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = if (focused) tvTextFocused else tvTextPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // The current value is dimmed to 60% alpha in both the focused and unfocused colors.
        Text(
            text = value,
            color = if (focused) tvTextFocused.copy(alpha = 0.6f) else tvTextPrimary.copy(alpha = 0.6f),
            fontSize = 14.sp,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Image(
            painter = painterResource(R.drawable.ic_tv_dialog_variant_arrow),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            colorFilter = ColorFilter.tint(
                if (focused) tvIconSecondaryFocused else tvIconSecondary
            ),
        )
    }
}

@Composable
private fun SettingsTvOptionRow(
    label: String,
    selected: Boolean,
    focused: Boolean,
) {
    // Draws a radio mark and a label, with focus and selection shown independently: background for
    // focus, ring and dot for selection.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(if (focused) tvItemFocused else tvTransparent)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val radioSize = 20.dp

        // Кольцо: либо обводка бренда (5.5dp), либо тонкое (2dp)
        val ringWidth = if (selected) 5.5.dp else 2.dp
        // A selected option gets the brand-colored thick ring and a filled interior. Otherwise the
        // ring is thin and the inside transparent.
        val radioBorder = if (selected) tvBrand else tvBorderSecondary
        val radioBg = if (selected) tvItemFocused else tvTransparent
        // A 20dp circle with a 5.5dp ring leaves a 9dp interior, so the 11dp dot overlaps the ring
        // by 1dp on each side.
        Box(
            modifier = Modifier
                .size(radioSize)
                .clip(CircleShape)
                .border(ringWidth, radioBorder, CircleShape)
                .background(radioBg),
            contentAlignment = Alignment.Center,
        ) {
            // Точка только у выбранного пункта
            if (selected) {
                // The dot takes the row's own background color, tvItemFocused when focused, or the
                // panel color under a transparent row otherwise, so it reads as a hole in the
                // filled mark.
                val dotBg = if (focused) tvItemFocused else tvDialogBackgroundPrimary
                Box(
                    modifier = Modifier
                        .size(11.dp)
                        .clip(CircleShape)
                        .background(dotBg),
                )
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = label,
            color = if (focused) tvTextFocused else tvTextPrimary,
            fontSize = 18.sp,
        )
    }
}

// ── Панель для превью ────────

@Composable
internal fun SettingsTvPreviewPanel(content: @Composable ColumnScope.() -> Unit) {
    // Repeats the dialog's scrim and right-half panel layout without focus or key handling, so
    // content composables can be previewed in context.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(tvScrim.copy(alpha = 0.6f)),
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(vertical = 16.dp)
                .padding(end = 16.dp)
                .fillMaxWidth(0.5f)
                .fillMaxHeight()
                .clip(RoundedCornerShape(12.dp))
                .background(tvDialogBackgroundPrimary)
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            content()
        }
    }
}

/**
 * Sample items with labels given directly, without the resource lookup the dialog performs.
 */
internal val previewSubtitleItems = listOf(
    SubtitleTvItem("Русский", "ru"),
    SubtitleTvItem("English", "en"),
    SubtitleTvItem("Español", "es"),
    SubtitleTvItem("Deutsch", "de"),
    SubtitleTvItem("العربية", "ar"),
)

internal val previewAudioTracks = listOf(
    AudioTrack("Русский", "ru", 0, 0),
    AudioTrack("English", "en", 0, 1),
)

/**
 * Contains no Auto entry, unlike allQualities in the dialog.
 */
internal val previewQualities = listOf(
    VideoQuality(1080, 1920, 3_000_000, "1080p", 0, 0),
    VideoQuality(720, 1280, 2_000_000, "720p", 0, 1),
)

// ── Превью ──────────────────────

@PreviewTvGroup
@Composable
private fun Preview_PlayerSettingsTvDialog_Main() = WithTvPreviewColors {
    // Shows the main menu with the audio row visible and the first row focused.
    SettingsTvMainContent(
        qualityValue = previewQualities.first().label,
        subtitleValue = previewSubtitleItems.first().label,
        audioValue = "Авто",
        showAudioTrackRow = true,
        focusedIndex = 0,
    )
}

@PreviewTvGroup
@Composable
private fun Preview_PlayerSettingsTvDialog_Quality() = WithTvPreviewColors {
    // Passes a null selection, so a row is marked only if a preview quality has isAuto set.
    SettingsTvQualityContent(
        availableQualities = previewQualities,
        selectedQuality = null,
        focusedIndex = 0,
    )
}

@PreviewTvGroup
@Composable
private fun Preview_PlayerSettingsTvDialog_Subtitles() = WithTvPreviewColors {
    // The first item, "ru", is both selected and focused, showing the filled radio mark together
    // with the focused dot color.
    SettingsTvSubtitlesContent(
        subtitleLanguages = previewSubtitleItems,
        selectedSubtitleCode = "ru",
        focusedIndex = 0,
    )
}

@PreviewTvGroup
@Composable
private fun Preview_PlayerSettingsTvDialog_AudioTrack() = WithTvPreviewColors {
    // The first track is both selected and focused.
    SettingsTvAudioTrackContent(
        audioTracks = previewAudioTracks,
        selectedAudioTrack = previewAudioTracks[0],
        focusedIndex = 0,
    )
}
