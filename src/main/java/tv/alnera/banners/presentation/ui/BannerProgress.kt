package tv.alnera.banners.presentation.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos

/**
 * Drives a per-frame [withFrameNanos] loop to animate a `0f..1f`
 * progress value over [durationSeconds]. Restarts whenever the duration
 * or the optional [enabled] flag changes.
 *
 * Returns 0f when [durationSeconds] ≤ 0.
 */
@Composable
internal fun rememberBannerProgress(
    durationSeconds: Int,
    enabled: Boolean = true,
): Float {
    // Keyed on duration only, so toggling enabled keeps the current value until the restarted loop
    // overwrites it from zero.
    val progress = remember(durationSeconds) { mutableFloatStateOf(0f) }
    LaunchedEffect(durationSeconds, enabled) {
        if (durationSeconds <= 0) {
            progress.floatValue = 0f
            return@LaunchedEffect
        }
        if (!enabled) return@LaunchedEffect
        // Long math avoids Int overflow: 3 s is 3_000_000_000 ns, above Int.MAX_VALUE.
        val durationNanos = durationSeconds * 1_000_000_000L
        var startTime = 0L
        while (true) {
            val frameTime = withFrameNanos { it }
            // The first frame anchors the start, so progress begins at exactly 0f.
            if (startTime == 0L) startTime = frameTime
            val elapsed = frameTime - startTime
            progress.floatValue = (elapsed.toFloat() / durationNanos).coerceIn(0f, 1f)
            // The loop stops once 1f is reached, which frees the frame clock.
            if (elapsed >= durationNanos) break
        }
    }
    return progress.floatValue
}
