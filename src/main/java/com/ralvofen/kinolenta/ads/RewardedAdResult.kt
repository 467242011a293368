/*
 * Outcome of a show: whether it succeeded, and which provider showed it.
 */
package com.ralvofen.kinolenta.ads

data class RewardedAdResult(
    val success: Boolean,
    val provider: RewardedAdProvider?
)
