/*
 * Carries an integer reward together with an integer balance for a rewards streak update.
 */
package com.ralvofen.kinolenta.domain.models

data class RewardsStreakUpdateData(
    val reward: Int,
    val balance: Int,
)
