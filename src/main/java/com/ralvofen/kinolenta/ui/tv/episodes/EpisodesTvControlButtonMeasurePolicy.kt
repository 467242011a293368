/*
 * Lays out a button with an optional label drawn above it, outside the reported bounds.
 */
package com.ralvofen.kinolenta.ui.tv.episodes

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

private object EpisodesTvControlButtonMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Minimums are dropped so the button can be smaller than its slot; a missing first child
        // throws.
        val main = measurables[0].measure(constraints.copy(minWidth = 0, minHeight = 0))
        // Unbounded, so the label takes its natural size.
        val label = measurables.getOrNull(1)?.measure(Constraints())

        // Size covers the button only; a 100-wide button with a 60-wide label puts the label at x
        // 20.
        return layout(main.width, main.height) {
            main.placeRelative(0, 0)
            // The optional label is centered horizontally above the button, 8dp away from it.
            label?.let { labelPlaceable ->
                labelPlaceable.placeRelative(
                    x = (main.width - labelPlaceable.width) / 2,
                    y = -(labelPlaceable.height + 8.dp.roundToPx()),
                )
            }
        }
    }
}
