/*
 * Shows a playback-speed picker for TV as a half-width panel on the right of a dimmed screen,
 * driven only by D-pad keys. One fixed list of speed and label pairs feeds both the key handler
 * and the drawn rows. focusedIndex is the only local state: Up and Down move it, and Center or
 * Enter read it to report a speed through onSpeedSelected and then call onDismiss. The caller's
 * speed marks the selected radio row, which is separate from the highlighted row.
 */
package com.ralvofen.kinolenta.ui.tv.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.tv.theme.tvBorderSecondary
import com.ralvofen.kinolenta.ui.tv.theme.tvBrand
import com.ralvofen.kinolenta.ui.tv.theme.tvDialogBackgroundPrimary
import com.ralvofen.kinolenta.ui.tv.theme.tvItemFocused
import com.ralvofen.kinolenta.ui.tv.theme.tvScrim
import com.ralvofen.kinolenta.ui.tv.theme.tvTextFocused
import com.ralvofen.kinolenta.ui.tv.theme.tvTextPrimary
import com.ralvofen.kinolenta.ui.tv.theme.tvTransparent
import com.ralvofen.kinolenta.ui.tv.theme.WithTvPreviewColors

/**
 * Each entry pairs a speed multiplier with its label, and a null label makes the row use the
 * localized normal-speed string. List order is the on-screen order and sets the index range that
 * Up and Down move across.
 */
private val speedOptions = listOf(
    1f to null,
    1.25f to "1.25x",
    1.5f to "1.5x",
    1.75f to "1.75x",
    2f to "2x",
)

@Composable
fun PlaybackSpeedTvDialog(
    speed: Float,
    onSpeedSelected: (Float) -> Unit,
    onDismiss: () -> Unit,
) {
    // Starts on the row matching the current speed. If speed is not in the list (for example
    // 0.75f), indexOfFirst returns -1 and coerceAtLeast(0) puts the highlight on the first row,
    // 1x. remember has no keys, so a later change of speed does not move the highlight.
    var focusedIndex by remember {
        mutableStateOf(speedOptions.indexOfFirst { it.first == speed }.coerceAtLeast(0))
    }
    val requester = remember { FocusRequester() }

    // Runs once on first composition so the panel, the only focusable element here, gets key
    // events without the user navigating to it first.
    LaunchedEffect(Unit) { requester.requestFocus() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(tvScrim.copy(alpha = 0.6f)),
    ) {
        // focusRequester and focusable come before onKeyEvent so keys reach this column, and the
        // last padding is applied inside the clipped background so the content is inset from the
        // panel edge.
        Column(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(vertical = 16.dp)
                .padding(end = 16.dp)
                .fillMaxWidth(0.5f)
                .fillMaxHeight()
                .clip(RoundedCornerShape(12.dp))
                .background(tvDialogBackgroundPrimary)
                .focusRequester(requester)
                .focusable()
                .onKeyEvent { event ->
                    // Every key except Back is consumed while the dialog is shown.
                    when {
                        // Returning false lets Back travel on to an outer handler, which is the
                        // only way out besides confirming a speed.
                        event.key == Key.Back -> false

                        event.key == Key.DirectionDown -> {
                            // Only KeyDown moves the highlight, so each press moves one row. The
                            // clamp at lastIndex (4) keeps it on the 2x row.
                            if (event.type == KeyEventType.KeyDown) {
                                focusedIndex = minOf(focusedIndex + 1, speedOptions.lastIndex)
                            }
                            true
                        }

                        event.key == Key.DirectionUp -> {
                            if (event.type == KeyEventType.KeyDown) {
                                // Clamped at 0, so pressing Up on the first row leaves it there.
                                focusedIndex = maxOf(focusedIndex - 1, 0)
                            }
                            true
                        }

                        event.key == Key.DirectionCenter || event.key == Key.Enter -> {
                            // Confirmation waits for KeyUp, so it fires once per press, while the
                            // matching KeyDown is still consumed. The speed is reported before the
                            // dialog is dismissed.
                            if (event.type == KeyEventType.KeyUp) {
                                onSpeedSelected(speedOptions[focusedIndex].first)
                                onDismiss()
                            }
                            true
                        }

                        else -> true
                    }
                }
                .padding(24.dp),
        ) {
            Text(
                text = stringResource(R.string.tv_video_speed_title),
                color = tvTextPrimary,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(16.dp))
            speedOptions.forEachIndexed { index, (optionSpeed, label) ->
                val isSelected = optionSpeed == speed
                // isSelected follows the caller's speed while isFocused follows the key-driven
                // index, so a row can be highlighted without being selected and the reverse.
                val isFocused = index == focusedIndex
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (isFocused) tvItemFocused else tvTransparent)
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Radio button indicator.
                    Box(
                        modifier = Modifier
                            .size(20.dp)
                            .clip(CircleShape)
                            .border(
                                width = if (isSelected) 5.5.dp else 2.dp,
                                color = if (isSelected) tvBrand else tvBorderSecondary,
                                shape = CircleShape,
                            )
                            .background(if (isSelected) tvItemFocused else tvTransparent),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The 11dp dot takes the row's background color, so on the 20dp circle it
                        // leaves about 4.5dp of tvBrand ring around a center that blends with the
                        // row.
                        if (isSelected) {
                            Box(
                                modifier = Modifier
                                    .size(11.dp)
                                    .clip(CircleShape)
                                    .background(if (isFocused) tvItemFocused else tvDialogBackgroundPrimary),
                            )
                        }
                    }
                    Spacer(Modifier.width(12.dp))
                    Text(
                        text = label ?: stringResource(R.string.tv_speed_normal),
                        color = if (isFocused) tvTextFocused else tvTextPrimary,
                        fontSize = 18.sp,
                    )
                }
                // Spacers go only between rows, so the five rows get four gaps.
                if (index != speedOptions.lastIndex) {
                    Spacer(Modifier.height(8.dp))
                }
            }
        }
    }
}

@Preview
@Composable
private fun Preview_PlaybackSpeedTvDialog() {
    WithTvPreviewColors {
        // Uses 1x, so the first row is both selected and highlighted.
        PlaybackSpeedTvDialog(speed = 1f, onSpeedSelected = {}, onDismiss = {})
    }
}
