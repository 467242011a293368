/*
 * Models the profile screen as a closed set of states: loading, error, or a loaded snapshot. The
 * two loaded subclasses carry the same fields and differ only by type, so a `when` can branch on
 * login status without checking the data.
 */
package com.ralvofen.kinolenta.ui.screens.profile

import com.ralvofen.kinolenta.domain.models.AppInfoData
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.UserData
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData

sealed interface ProfileUiState {

    data object Loading: ProfileUiState

    data object Error: ProfileUiState

    /**
     * Holds the loaded fields once. The subclasses pass their own constructor arguments up in a
     * different order, so positional calls must follow each subclass's parameter order, not this
     * one.
     */
    sealed class Data(
        val appInfoData: AppInfoData,
        val coinBalance: Int,
        val userSubscriptions: List<UserSubscriptionData>,
        val subscriptions: List<SubscriptionData>,
        val userData: UserData
    ) : ProfileUiState {

        class UserLoggedIn(
            userData: UserData,
            subscriptions: List<SubscriptionData>,
            userSubscriptions: List<UserSubscriptionData>,
            appInfoData: AppInfoData,
            coinBalance: Int
        ): Data(appInfoData, coinBalance, userSubscriptions, subscriptions, userData)

        class UserIsNotLoggedIn(
            userData: UserData,
            subscriptions: List<SubscriptionData>,
            userSubscriptions: List<UserSubscriptionData>,
            appInfoData: AppInfoData,
            coinBalance: Int
        ): Data(appInfoData, coinBalance, userSubscriptions, subscriptions, userData)
    }
}
