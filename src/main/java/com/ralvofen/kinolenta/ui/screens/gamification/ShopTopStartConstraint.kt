/*
 * Stateless constraint lambda that pins an element to the parent's top-start corner, shared as one
 * object.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.constraintlayout.compose.ConstrainScope

object ShopTopStartConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(constraints: ConstrainScope) {
        constraints.apply {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
        }
    }
}
