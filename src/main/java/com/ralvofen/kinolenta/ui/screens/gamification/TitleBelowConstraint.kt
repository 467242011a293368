/*
 * Places an element under the title reference, aligned to the parent's start edge. It has no end
 * link, so it is not centred.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TitleBelowConstraint(
    private val title: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(title.bottom)
        scope.start.linkTo(scope.parent.start)
    }

}
