/*
 * For each Unit trigger, this combines five repository flows through AwardsStateCombiner and
 * passes every resulting awards state to the given collector.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

class AwardsFlatMapLatest(
	private val viewModel: GamificationViewModel
) : suspend (FlowCollector<GamificationUiState.AwardsUiState>, Unit) -> Unit {

	override suspend fun invoke(
		collector: FlowCollector<GamificationUiState.AwardsUiState>,
		trigger: Unit
	) {
		// emitAll suspends until the combined flow ends. Combine first emits once every source has
		// a value, then again on any change.
		collector.emitAll(combine(
			viewModel.userRepository.getRewardsStreak(),
			viewModel.userRepository.getCoinBalance(),
			viewModel.linksRepository.getRules(),
			viewModel.userRepository.getUserData(),
			viewModel.userRepository.getUserAds(),
			AwardsStateCombiner(viewModel)
		))
	}
}
