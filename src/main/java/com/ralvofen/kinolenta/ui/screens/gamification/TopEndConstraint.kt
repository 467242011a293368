/*
 * Pins an element to the parent's top-end corner without margins, as one stateless shared object.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.constraintlayout.compose.ConstrainScope

object TopEndConstraint : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.end.linkTo(scope.parent.end)
    }

}
