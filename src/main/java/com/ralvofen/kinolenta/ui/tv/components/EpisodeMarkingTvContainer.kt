/*
 * Shows an age-rating badge beside a caption in a row with a thin left border line, then hides it
 * after a timeout. A single LaunchedEffect waits durationMillis, sets the local visible flag to
 * false so AnimatedVisibility fades the row out, and then calls onDismiss. The preview renders it
 * inside the TV preview colour theme.
 */
package com.ralvofen.kinolenta.ui.tv.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.ralvofen.kinolenta.ui.tv.theme.tvBorderFocused
import com.ralvofen.kinolenta.ui.tv.theme.tvScrim
import com.ralvofen.kinolenta.ui.tv.theme.tvTextPrimary
import com.ralvofen.kinolenta.ui.tv.theme.tvTextSecondary
import com.ralvofen.kinolenta.ui.tv.theme.WithTvPreviewColors
import kotlinx.coroutines.delay

/**
 * A null ageLimit drops the badge and leaves only the caption; durationMillis defaults to 10000,
 * which is ten seconds on screen.
 */
@Composable
fun EpisodeMarkingTvContainer(
    ageLimit: Int?,
    text: String,
    modifier: Modifier = Modifier,
    durationMillis: Long = 10000L,
    onDismiss: () -> Unit
) {
    val lineColor = tvBorderFocused
    // Starts true so the row is shown on first composition, and remember keeps the flag across
    // recompositions.
    var visible by remember { mutableStateOf(true) }

    // Keyed on Unit, so the timer starts once per entry into composition. Later changes to
    // durationMillis or onDismiss do not restart it, and if the composable leaves first, the
    // coroutine is cancelled and onDismiss never runs.
    LaunchedEffect(Unit) {
        delay(durationMillis)
        // Clearing visible first starts the fadeOut exit before the caller is notified.
        visible = false
        onDismiss()
    }

    AnimatedVisibility(
        modifier = modifier,
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // The 3.5dp start padding sits after the 0.5dp line drawn at x = 0 across the full row
        // height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .drawBehind {
                    // left border line, 0.5dp wide
                    drawRect(
                        color = lineColor,
                        size = Size(0.5.dp.toPx(), size.height)
                    )
                }
        .padding(start = 3.5.dp, top = 8.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // For example, an ageLimit of 18 renders as "18+".
        if (ageLimit != null)
            Text(
                text = "$ageLimit+",
                color = tvTextPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.18.sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp,
                maxLines = 1,
                softWrap = false,
                style = TextStyle(
                    shadow = androidx.compose.ui.graphics.Shadow(
                        color = tvScrim.copy(alpha = 0.25f), // soft shadow
                        offset = androidx.compose.ui.geometry.Offset(1f, 4f),
                        blurRadius = 4f
                    )
                )
            )
        // weight(1f) gives the caption whatever width is left after the badge and the 8dp spacing.
        Text(
            modifier = Modifier.weight(1f),
            text = text,
            color = tvTextSecondary,
            fontSize = 10.sp,
            letterSpacing = 0.1.sp,
            lineHeight = 14.sp
        )
    }
    }
}

/**
 * Uses sample hashtag text and the default ten-second timer.
 */
@Preview
@Composable
private fun Preview_EpisodeMarkingTvContainer() {
    WithTvPreviewColors {
        EpisodeMarkingTvContainer(
        ageLimit = 18,
        text = "#биммер #лучшее #троя #ахиллес",
        onDismiss = {}
        )
    }
}
