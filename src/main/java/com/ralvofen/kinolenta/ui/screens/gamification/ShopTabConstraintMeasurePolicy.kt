/*
 * Measures and places constraint layout children through a Measurer2. performMeasure computes the
 * size and fills a placeable map, and the layout block then passes that same map to performLayout.
 * The pass reads the content tracker and the remeasure flag, so changing either state triggers
 * measurement again.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2
import java.util.LinkedHashMap

class ShopTabConstraintMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    val measurer: Measurer2,
    val constraintSet: ConstraintSetForInlineDsl,
    val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // The map is created fresh on every pass, so placeables from an earlier pass are never
        // laid out. It is filled here by performMeasure and consumed by performLayout.
        val placeableMap = LinkedHashMap<Measurable, Placeable>()
        // State reads make measurement re-run when content or a remeasure request changes.
        contentTracker.value
        val size = measurer.performMeasure(
            constraints,
            this.layoutDirection,
            constraintSet,
            measurables,
            placeableMap,
            optimizationLevel
        )
        remeasureRequesterState.value
        // The reported size comes straight from the measurer's result.
        return layout(size.width, size.height) {
            with(measurer) {
                performLayout(
                    measurables,
                    placeableMap
                )
            }
        }
    }
}
