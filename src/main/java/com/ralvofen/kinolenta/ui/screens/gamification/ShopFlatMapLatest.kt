/*
 * For each Unit trigger, this combines subscriptions, coin packages, balance and links through
 * ShopStateCombiner and forwards every shop state.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

class ShopFlatMapLatest(
	private val viewModel: GamificationViewModel
) : suspend (FlowCollector<GamificationUiState.ShopUiState>, Unit) -> Unit {

	override suspend fun invoke(
		collector: FlowCollector<GamificationUiState.ShopUiState>,
		trigger: Unit
	) {
		// Argument order must match ShopStateCombiner's parameters: the links flow feeds its
		// appInfo argument.
		collector.emitAll(combine(
			viewModel.getSubscriptionsUseCase(),
			viewModel.getCoinPackagesUseCase(),
			viewModel.userRepository.getCoinBalance(),
			viewModel.linksRepository.getLinks(),
			ShopStateCombiner()
		))
	}
}
