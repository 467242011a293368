/*
 * Reduces the latest five data states for awards into one AwardsUiState. Data needs all five to be
 * Data and four of their items to be non-null. Otherwise, any Loading gives Loading, and every
 * other mix gives Error after a debug log.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import android.util.Log
import com.ralvofen.kinolenta.domain.models.AdForRewardData
import com.ralvofen.kinolenta.domain.models.StreakDayData
import com.ralvofen.kinolenta.domain.models.UserData
import com.ralvofen.kinolenta.domain.utils.DataState

@Suppress("UNCHECKED_CAST")
internal class AwardsStateCombiner(
	private val viewModel: GamificationViewModel
) : suspend (DataState<List<StreakDayData>?>, DataState<Int?>, DataState<String>, DataState<UserData?>, DataState<List<AdForRewardData>?>) -> GamificationUiState.AwardsUiState {
	override suspend fun invoke(
		rewards: DataState<List<StreakDayData>?>,
		balance: DataState<Int?>,
		rules: DataState<String>,
		userData: DataState<UserData?>,
		userAds: DataState<List<AdForRewardData>?>,
	): GamificationUiState.AwardsUiState = if (rewards is DataState.Data && balance is DataState.Data
		&& rules is DataState.Data && userData is DataState.Data && userAds is DataState.Data
		&& rewards.item != null && balance.item != null && userData.item != null && userAds.item != null)
		/**
		 * Referral data is requested on every combination. Its getOrNull result is passed as is,
		 * so a null there still yields Data.
		 */
		GamificationUiState.AwardsUiState.Data(
			rewards.item, balance.item, rules.item, userData.item, userAds.item,
			viewModel.getReferralDataUseCase().getOrNull()
		)
	else if (rewards is DataState.Loading || balance is DataState.Loading
		|| rules is DataState.Loading || userData is DataState.Loading || userAds is DataState.Loading
	) GamificationUiState.AwardsUiState.Loading
	else {
		// Only rewards, balance and rules are logged; userData and userAds are left out.
		Log.d("GamificationViewModelError", "rewards: $rewards, balance: $balance, rules: $rules")
		// Example: balance is Data with a null item and the others are Data, so Error results; if
		// rewards were Loading instead, Loading would win.
		GamificationUiState.AwardsUiState.Error
	}

}
