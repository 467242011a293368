/*
 * Writes each collected shop state into the view model's _shopUiState, replacing the value it held
 * before.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import kotlinx.coroutines.flow.FlowCollector

internal class ShopStateCollector(
	private val viewModel: GamificationViewModel
) : FlowCollector<GamificationUiState.ShopUiState> {
	override suspend fun emit(value: GamificationUiState.ShopUiState) {
		viewModel._shopUiState.value = value
	}
}
