/*
 * Handles each lifecycle-aware event from the view model; collectLatest cancels a handler still
 * running when a newer event arrives.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectLifecycleAwareUiEvents(viewModel: GamificationViewModel) {
    viewModel.lifecycleAwareUiEvent.collectLatest { event ->
        handleLifecycleAwareUiEvent(
            event = event,
            viewModel = viewModel,
        )
    }
}
