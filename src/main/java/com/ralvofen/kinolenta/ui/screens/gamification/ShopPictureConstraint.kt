/*
 * Constraint lambda that pins an element to the parent's start edge and places its top directly
 * below the given picture reference.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ShopPictureConstraint(private val picture: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(constraints: ConstrainScope) {
        constraints.apply {
            start.linkTo(parent.start)
            top.linkTo(picture.bottom)
        }
    }
}
