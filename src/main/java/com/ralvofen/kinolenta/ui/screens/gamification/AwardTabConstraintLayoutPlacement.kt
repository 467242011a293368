package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * Places the measured children of the layout using the measurer's solved positions.
 */
class Placement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable>
): (Placeable.PlacementScope) -> Unit {
    /**
     * Delegates placement to the measurer, which places each child at its solved position using
     * the placeables measured earlier.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) { scope.performLayout(measurables, placeableMap) }
    }
}
