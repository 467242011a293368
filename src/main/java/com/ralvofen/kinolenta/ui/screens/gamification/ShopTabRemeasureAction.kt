/*
 * Forces a remeasure: flipping the boolean counts as a state change whatever its value, and the
 * constraint set is flagged dirty.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ShopTabRemeasureAction(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : Function0<Unit> {
    override fun invoke() {
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.setKnownDirty(true)
    }
}
