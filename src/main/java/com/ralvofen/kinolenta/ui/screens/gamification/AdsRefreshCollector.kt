/*
 * Each Unit it collects makes the view model's user repository refresh ads.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import kotlinx.coroutines.flow.FlowCollector

internal class AdsRefreshCollector(
	private val viewModel: GamificationViewModel
) : FlowCollector<Unit> {
	override suspend fun emit(value: Unit) {
		viewModel.userRepository.refreshAds()
	}
}
