/*
 * Models the state of two separate sections, awards and shop, each of which is loading, failed, or
 * holding loaded data; the sealed nesting lets an exhaustive when on either sub-interface cover
 * exactly its three cases.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import com.ralvofen.kinolenta.domain.models.AdForRewardData
import com.ralvofen.kinolenta.domain.models.CoinPackageData
import com.ralvofen.kinolenta.domain.models.ReferralLinkData
import com.ralvofen.kinolenta.domain.models.StreakDayData
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.UserData
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData

sealed interface GamificationUiState {
    sealed interface AwardsUiState: GamificationUiState {
        data object Loading: AwardsUiState
        data object Error: AwardsUiState
        /**
         * referralLinkData defaults to null, so this state can be built without a referral link.
         */
        data class Data(
            val data: List<StreakDayData>,
            val balance: Int,
            val rules: String,
            val userData: UserData,
            val userAds: List<AdForRewardData>,
            val referralLinkData: ReferralLinkData? = null
        ): AwardsUiState
    }

    sealed interface ShopUiState: GamificationUiState {
        data object Loading: ShopUiState
        data object Error: ShopUiState
        /**
         * Carries its own balance as a plain Int, kept separately from the balance held by the
         * awards Data.
         */
        data class Data(
            val userSubscriptions: List<UserSubscriptionData>,
            val data: List<SubscriptionData>,
            val coinPackages: List<CoinPackageData>,
            val balance: Int,
            val dataPolicyUrl: String,
            val privacyPolicyUrl: String,
        ): ShopUiState
    }
}
