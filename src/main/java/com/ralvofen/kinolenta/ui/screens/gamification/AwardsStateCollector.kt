/*
 * Writes each collected awards state into the view model's _awardsUiState, replacing the value it
 * held before.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import kotlinx.coroutines.flow.FlowCollector

internal class AwardsStateCollector(
	private val viewModel: GamificationViewModel
) : FlowCollector<GamificationUiState.AwardsUiState> {
	override suspend fun emit(value: GamificationUiState.AwardsUiState) {
		viewModel._awardsUiState.value = value
	}
}
