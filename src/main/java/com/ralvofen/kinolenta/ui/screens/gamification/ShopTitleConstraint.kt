/*
 * Constraint lambda that puts an element's top right under the given title reference and aligns
 * its start with the parent's start.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ShopTitleConstraint(private val title: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(constraints: ConstrainScope) {
        constraints.apply {
            top.linkTo(title.bottom)
            start.linkTo(parent.start)
        }
    }
}
