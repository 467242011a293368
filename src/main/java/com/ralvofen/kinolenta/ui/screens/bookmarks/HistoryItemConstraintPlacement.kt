/*
 * Serves as a layout's placement lambda for constraint children: invoke runs the measurer's
 * performLayout over the measurables and the placeables already measured for them.
 */
package com.ralvofen.kinolenta.ui.screens.bookmarks

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

private class HistoryItemConstraintPlacement(
  private val measurer: Measurer2,
  private val measurables: List<Measurable>,
  private val placeableMap: Map<Measurable, Placeable>,
) : (Placeable.PlacementScope) -> Unit {
  override fun invoke(scope: Placeable.PlacementScope) {
    with(measurer) {
      scope.performLayout(
        measurables = measurables,
        placeableMap = placeableMap
      )
    }
  }
}
