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
	/**
	 * Data needs all five sources ready; any one still Loading gives Loading; anything else, such
	 * as an error in one source, gives Error.
	 */
	override suspend fun invoke(
		p1: DataState<List<StreakDayData>?>,
		p2: DataState<Int?>,
		p3: DataState<String>,
		p4: DataState<UserData?>,
		p5: DataState<List<AdForRewardData>?>,
	): GamificationUiState.AwardsUiState = if (p1 is DataState.Data && p2 is DataState.Data
		&& p3 is DataState.Data && p4 is DataState.Data && p5 is DataState.Data
		&& p1.item != null && p2.item != null && p4.item != null && p5.item != null)
		/**
		 * Referral data is read once per combination and may be null; its failure never turns the
		 * state into Error.
		 */
		GamificationUiState.AwardsUiState.Data(
			p1.item, p2.item, p3.item, p4.item, p5.item,
			viewModel.getReferralDataUseCase().getOrNull()
		)
	else if (p1 is DataState.Loading || p2 is DataState.Loading
		|| p3 is DataState.Loading || p4 is DataState.Loading || p5 is DataState.Loading
	) GamificationUiState.AwardsUiState.Loading
	else {
		// Only rewards, balance and rules are logged; user data and ads states are left out of
		// this message.
		Log.d("GamificationViewModelError", "rewards: $p1, balance: $p2, rules: $p3")
		GamificationUiState.AwardsUiState.Error
	}

}
