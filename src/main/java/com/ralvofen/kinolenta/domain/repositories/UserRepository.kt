/*
 * Covers the signed-in user: a login trigger flow with a method to fire it, user data, coin
 * balance with refresh calls, account deletion, logout, language, and the push token. It also
 * covers pages of coin and payment history, ad rewards and a rewards streak. Data comes either as
 * DataState flows or as one-shot suspending calls. The two ad-reward calls return a Deferred that
 * callers must await.
 */
package com.ralvofen.kinolenta.domain.repositories

import com.ralvofen.kinolenta.ads.RewardedAdProvider
import com.ralvofen.kinolenta.domain.models.AdForRewardData
import com.ralvofen.kinolenta.domain.models.CoinTransactionData
import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.models.PaymentHistoryData
import com.ralvofen.kinolenta.domain.models.RewardsStreakUpdateData
import com.ralvofen.kinolenta.domain.models.StreakDayData
import com.ralvofen.kinolenta.domain.models.UserData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow

interface UserRepository {
    fun getUserLoginTrigger(): Flow<Unit>

    fun triggerUserLogin()

    fun getUserData(): Flow<DataState<UserData?>>

    suspend fun getUserDataOnce(): UserData?

    fun forceUpdateCoinBalance()

    fun getCoinBalance(): Flow<DataState<Int?>>

    /**
     * Unlike getCoinBalance, this returns a single Result whose success value may be null.
     */
    suspend fun getCoinBalanceOnce(): Result<Int?>

    fun refreshCoinBalance()

    suspend fun deleteAccount(): Result<Unit>

    fun updatePushToken(token: String)

    suspend fun logoutOnDelete()

    suspend fun logout()

    suspend fun updateLanguage(language: String)

    fun getCoinTransactions(page: Int?): Flow<DataState<PaginationData<CoinTransactionData>>>

    fun getPaymentHistory(page: Int?): Flow<DataState<PaginationData<PaymentHistoryData>>>

    /**
     * Awaiting the Deferred yields a Result. A failure may show up as a failed Result, or as an
     * exception from await if the Deferred completes exceptionally.
     */
    suspend fun sendAdRewardSlug(slug: String): Deferred<Result<Int?>>

    fun getRewardsStreak(): Flow<DataState<List<StreakDayData>?>>

    suspend fun postRewardsStreakUpdate(): Result<RewardsStreakUpdateData?>

    fun getUserAds(): Flow<DataState<List<AdForRewardData>?>>

    fun refreshAds()

    /**
     * Deferred<Int> has no Result wrapper, so if it completes exceptionally, the failure is thrown
     * by await.
     */
    suspend fun sendShowAd(adProvider: RewardedAdProvider): Deferred<Int>
}
