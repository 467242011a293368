/*
 * Draws a horizontal seek bar on a Canvas and turns horizontal drags into progress fractions
 * between 0 and 1. The caller passes progress in and receives the dragged value through onSeek,
 * with onStartScrubbing and onStopScrubbing bracketing each drag. While a drag is in progress, a
 * local copy of the progress drives the drawing so that incoming updates do not pull the thumb
 * away from the finger. The preview wires onSeek straight back into progress.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlin.ranges.coerceIn

@Composable
fun ProgressSlider(
    modifier: Modifier = Modifier,
    progress: Float,
    onSeek: (Float) -> Unit,
    onStartScrubbing: () -> Unit = {},
    onStopScrubbing: () -> Unit = {}
) {
    // The canvas draws this value. It starts from progress and is then written both by drags and
    // by the sync effect below.
    var internalProgress by remember { mutableFloatStateOf(progress) }
    var isDragging by remember { mutableStateOf(false) }

    // Sync internal state with external progress when not dragging
    LaunchedEffect(progress) {
        // The guard keeps an incoming progress from overwriting the finger position mid-scrub. The
        // effect reruns only when progress changes, so a value that arrives during a drag and
        // stays the same afterwards is not applied on release.
        if (!isDragging) {
            internalProgress = progress
        }
    }

    // Animations
    val strokeWidth by animateDpAsState(
        targetValue = if (isDragging) 8.dp else 4.dp,
        label = "StrokeWidthAnim"
    )
    
    // The line thickness and the thumb both animate between 4dp and 8dp each time isDragging
    // flips.
    val thumbRadius by animateDpAsState(
        targetValue = if (isDragging) 8.dp else 4.dp,
        label = "ThumbRadiusAnim"
    )

    // Each drag event maps the pointer x to a fraction of the width, clamped to 0..1. On a
    // 400px-wide canvas, x = 100 gives 0.25 and x = -20 gives 0. That fraction is both drawn and
    // sent to onSeek.
    Canvas(
        modifier = modifier
            .pointerInput(Unit) {
                // Keyed on Unit, this gesture detector is installed once and is not restarted on
                // recomposition. Drag callbacks begin only after touch slop, so a tap without
                // movement seeks nothing.
                detectDragGestures(
                    onDragStart = {
                        isDragging = true
                        onStartScrubbing()
                    },
                    onDragEnd = {
                        isDragging = false
                        onStopScrubbing()
                    },
                    onDragCancel = {
                        isDragging = false
                        onStopScrubbing()
                    },
                    onDrag = { change, _ ->
                        val fraction = (change.position.x / size.width).coerceIn(0f, 1f)
                        internalProgress = fraction
                        onSeek(fraction)
                    }
                )
            }
    ) {
        val width = size.width
        val height = size.height
        val centerY = height / 2
        
        // The inactive track, from progressX to the end, is drawn first. The active track and then
        // the thumb, both ending at progressX, paint over its rounded cap.
        val progressX = internalProgress * width

        // Draw inactive track
        drawLine(
            color = Color.White.copy(alpha = 0.3f),
            start = Offset(progressX, centerY),
            end = Offset(width, centerY),
            strokeWidth = strokeWidth.toPx(),
            cap = StrokeCap.Round
        )

        // Draw active track
        drawLine(
            color = Color.White,
            start = Offset(0f, centerY),
            end = Offset(progressX, centerY),
            strokeWidth = strokeWidth.toPx(),
            cap = StrokeCap.Round
        )

        // Draw thumb
        drawCircle(
            color = Color.White,
            radius = thumbRadius.toPx(),
            center = Offset(progressX, centerY)
        )
    }
}

@Preview(showBackground = true)
@Composable
fun FullScreenSliderPreview() {
    var progress by remember { mutableStateOf(0.5f) }
    
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .padding(bottom = 32.dp),
        contentAlignment = Alignment.BottomCenter
    ) {
        // onSeek writes back into progress, so the slider is driven the same way a player screen
        // would drive it.
        ProgressSlider(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 16.dp),
            progress = progress,
            onSeek = { progress = it }
        )
    }
}
