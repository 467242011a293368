package com.ralvofen.kinolenta.ui.screens.gamification

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

class ShopFlatMapLatest(
	private val viewModel: GamificationViewModel
) : suspend (FlowCollector<GamificationUiState.ShopUiState>, Unit) -> Unit {

	override suspend fun invoke(
		p1: FlowCollector<GamificationUiState.ShopUiState>,
		p2: Unit
	) {
		// combine emits only after all four flows have produced a value; the use cases are called
		// anew on each trigger.
		p1.emitAll(combine(
			viewModel.getSubscriptionsUseCase(),
			viewModel.getCoinPackagesUseCase(),
			viewModel.userRepository.getCoinBalance(),
			viewModel.linksRepository.getLinks(),
			ShopStateCombiner()
		))
	}
}
