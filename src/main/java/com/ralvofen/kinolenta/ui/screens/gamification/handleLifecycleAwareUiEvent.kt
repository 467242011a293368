/*
 * Turns a lifecycle-aware event into UI: for a claimed streak reward it shows a short snackbar
 * carrying that reward, then resets the view model's replay cache.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.compose.material3.SnackbarDuration
import com.ralvofen.kinolenta.ui.components.snackbars.SnackBarManager
import com.ralvofen.kinolenta.ui.components.snackbars.StreakRewardSnackBarData

internal suspend fun handleLifecycleAwareUiEvent(
    event: LifecycleAwareUiEvent,
    viewModel: GamificationViewModel,
) = when (event) {
    is LifecycleAwareUiEvent.ClaimRewarded -> {
        SnackBarManager.show(
            StreakRewardSnackBarData(
                id = "",
                duration = SnackbarDuration.Short,
                reward = event.reward,
            ),
        )
        viewModel.resetReplayCache()
    }
}
