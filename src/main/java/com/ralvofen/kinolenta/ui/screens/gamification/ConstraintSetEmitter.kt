/*
 * Takes a clone of the layout scope's constraint container on each call and either seeds the start
 * and end states or hands the clone to the channel.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ConstraintSetEmitter(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {

    override fun invoke() {
        val constraintSet = RawConstraintSet(scope.containerObject.clone())
        // Seed both states on first use; afterwards push updates through the channel.
        if (start.value == null || end.value == null) {
            start.value = constraintSet
            // Both states get the same first snapshot.
            end.value = start.value
        } else {
            // trySend never suspends, and its result is ignored, so a failed send is lost.
            channel.trySend(constraintSet)
        }
    }

}
