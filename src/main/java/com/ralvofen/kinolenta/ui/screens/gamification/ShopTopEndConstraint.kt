/*
 * Stateless constraint lambda that pins an element to the parent's top-end corner, shared as one
 * object.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.constraintlayout.compose.ConstrainScope

object ShopTopEndConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(constraints: ConstrainScope) {
        constraints.apply {
            top.linkTo(parent.top)
            end.linkTo(parent.end)
        }
    }
}
