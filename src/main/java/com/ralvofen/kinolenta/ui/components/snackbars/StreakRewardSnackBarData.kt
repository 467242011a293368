/*
 * Snackbar visuals that also carry the integer reward amount for a streak reward message.
 */
package com.ralvofen.kinolenta.ui.components.snackbars

import androidx.compose.material3.SnackbarDuration

data class StreakRewardSnackBarData(
    override val id: String,
    override val duration: SnackbarDuration,
    val reward: Int
) : AppSnackBarVisuals
