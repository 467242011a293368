/*
 * Refresh markers; GooglePlayCancelSubscription is set before cancellation moves to Google Play.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

internal sealed interface Refresh {
    data object None : Refresh
    data object Coins : Refresh
    data object Subscriptions : Refresh
    data object GooglePlayCancelSubscription : Refresh
}
