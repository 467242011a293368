/*
 * Callback that snapshots the current constraint layout container into a RawConstraintSet. The
 * first call seeds both the start and end states with that same snapshot. Later calls, once both
 * are set, push each new snapshot into the channel for a consumer to apply.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ShopConstraintSetUpdater(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val set = RawConstraintSet(scope.containerObject.clone())
        // Once both sets exist, further updates go through the channel
        if (start.value != null && end.value != null) {
            channel.trySend(set)
        } else {
            start.value = set
            end.value = start.value
        }
    }
}
