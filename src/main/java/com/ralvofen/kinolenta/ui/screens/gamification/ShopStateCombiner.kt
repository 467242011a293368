package com.ralvofen.kinolenta.ui.screens.gamification

import com.ralvofen.kinolenta.domain.models.AppInfoData
import com.ralvofen.kinolenta.domain.models.CoinPackageData
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.domain.utils.DataState

@Suppress("UNCHECKED_CAST")
internal class ShopStateCombiner : suspend (DataState<Pair<List<UserSubscriptionData>, List<SubscriptionData>>>, DataState<List<CoinPackageData>>, DataState<Int?>, DataState<AppInfoData>) -> GamificationUiState.ShopUiState {
	override suspend fun invoke(
		p1: DataState<Pair<List<UserSubscriptionData>, List<SubscriptionData>>>,
		p2: DataState<List<CoinPackageData>>,
		p3: DataState<Int?>,
		p4: DataState<AppInfoData>,
	): GamificationUiState.ShopUiState = if (p1 is DataState.Data && p3 is DataState.Data
		&& p2 is DataState.Data && p4 is DataState.Data && p3.item != null
	) {
		// Data needs all four sources ready; only the two policy fields are taken from the app
		// info.
		GamificationUiState.ShopUiState.Data(
			p1.item.first, p1.item.second, p2.item, p3.item,
			p4.item.dataPolicy, p4.item.privacyPolicy
		)
	} else if (p1 is DataState.Loading && p3 is DataState.Loading
		&& p2 is DataState.Loading
	) {
		GamificationUiState.ShopUiState.Loading
	} else {
		GamificationUiState.ShopUiState.Error
	}
}
