/*
 * Shows a short, centered text tip on a TV screen that fades in, stays for a set time, and then
 * fades out and calls back. The composable holds its own visibility flag. A one-shot effect waits
 * for the delay, clears that flag to start the fade-out, and then invokes onDismiss. A preview
 * renders the tip on a 1080p TV frame with preview colors.
 */
package com.ralvofen.kinolenta.ui.tv.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.ralvofen.kinolenta.ui.tv.theme.WithTvPreviewColors
import com.ralvofen.kinolenta.ui.tv.theme.tvSurfaceSecondary
import com.ralvofen.kinolenta.ui.tv.theme.tvTextPrimary
import kotlinx.coroutines.delay

@Composable
fun EpisodeOrderTvTip(
    text: String,
    modifier: Modifier = Modifier,
    durationMillis: Long = 3_000L,
    onDismiss: () -> Unit,
) {
    // Starts true, so the tip shows on first composition, and remember keeps the flag across
    // recompositions.
    var visible by remember { mutableStateOf(true) }
    // Hide the tip once after the given delay and notify the caller.
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so a new durationMillis does not restart the timer. If the
        // tip leaves composition before the delay ends, the coroutine is cancelled and onDismiss
        // is never called.
        delay(durationMillis)
        visible = false
        // This runs as soon as the fade-out starts, not after it finishes.
        onDismiss()
    }
    // Caps the width at 70% of the screen width in dp. For example, a 960 dp wide screen gives a
    // maximum of 672 dp.
    val maxW = (LocalConfiguration.current.screenWidthDp * 0.7).dp
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // Clip comes before background so the fill gets rounded corners. Padding comes after it,
        // so the inset sits inside the fill.
        Text(
            text = text,
            modifier =
                Modifier
                    .widthIn(max = maxW)
                    .clip(RoundedCornerShape(12.dp))
                    .background(tvSurfaceSecondary)
                    .padding(horizontal = 20.dp, vertical = 14.dp),
            color = tvTextPrimary,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
        )
    }
}

@Preview(device = Devices.TV_1080p, showSystemUi = true)
@Composable
private fun Preview_EpisodeOrderTvTip() {
    WithTvPreviewColors {
        // Uses the default 3000 ms duration and a no-op dismiss callback.
        EpisodeOrderTvTip(
            text = "Порядок серий из аудиопотока",
            modifier = Modifier,
            onDismiss = {},
        )
    }
}
