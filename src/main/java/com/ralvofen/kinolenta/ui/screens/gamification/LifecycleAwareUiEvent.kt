/*
 * UI event type whose only case, ClaimRewarded, carries an Int reward.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

sealed interface LifecycleAwareUiEvent {
    data class ClaimRewarded(val reward: Int) : LifecycleAwareUiEvent
}
