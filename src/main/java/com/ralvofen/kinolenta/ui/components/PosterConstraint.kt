/*
 * Links the poster's top, start and bottom to the parent, so it sits against the start edge, held
 * between the top and bottom edges.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.constraintlayout.compose.ConstrainScope

internal object PosterConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
