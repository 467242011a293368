/*
 * Reduces the latest subscriptions, coin packages, balance and app info states into one
 * ShopUiState. Data needs all four to be Data and a non-null balance. Loading needs subscriptions,
 * balance and coin packages to be Loading together; anything else gives Error.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import com.ralvofen.kinolenta.domain.models.AppInfoData
import com.ralvofen.kinolenta.domain.models.CoinPackageData
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.domain.utils.DataState

@Suppress("UNCHECKED_CAST")
internal class ShopStateCombiner : suspend (DataState<Pair<List<UserSubscriptionData>, List<SubscriptionData>>>, DataState<List<CoinPackageData>>, DataState<Int?>, DataState<AppInfoData>) -> GamificationUiState.ShopUiState {
	override suspend fun invoke(
		subscriptions: DataState<Pair<List<UserSubscriptionData>, List<SubscriptionData>>>,
		coinPackages: DataState<List<CoinPackageData>>,
		balance: DataState<Int?>,
		appInfo: DataState<AppInfoData>,
	): GamificationUiState.ShopUiState = if (subscriptions is DataState.Data && balance is DataState.Data
		&& coinPackages is DataState.Data && appInfo is DataState.Data && balance.item != null
	) {
		// The pair is split into its first and second lists. Of appInfo, only dataPolicy and
		// privacyPolicy are kept.
		GamificationUiState.ShopUiState.Data(
			subscriptions.item.first, subscriptions.item.second, coinPackages.item, balance.item,
			appInfo.item.dataPolicy, appInfo.item.privacyPolicy
		)
	} else if (subscriptions is DataState.Loading && balance is DataState.Loading
		&& coinPackages is DataState.Loading
	) {
		GamificationUiState.ShopUiState.Loading
	} else {
		// Example: subscriptions Loading while coin packages is already Data passes neither check
		// and yields Error, not Loading.
		GamificationUiState.ShopUiState.Error
	}
}
