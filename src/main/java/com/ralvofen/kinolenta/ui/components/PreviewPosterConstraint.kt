/*
 * Gives the preview poster the same parent links as the loaded poster (top, start and bottom), so
 * both variants take the same spot.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.constraintlayout.compose.ConstrainScope

internal object PreviewPosterConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
