/*
 * Keeps user, balance, streak, ad and referral values in memory as state flows that start at null,
 * writing each through one shared mutex and exposing read-only views.
 */
package com.ralvofen.kinolenta.data.api.repositories.local

import com.ralvofen.kinolenta.domain.models.AdForRewardData
import com.ralvofen.kinolenta.domain.models.ReferralData
import com.ralvofen.kinolenta.domain.models.StreakDayData
import com.ralvofen.kinolenta.domain.models.UserData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class UserLocalSource {

    /**
     * Null means the value has not been saved yet or was cleared by clearUserDataCache; StateFlow
     * does not re-notify collectors when an equal value is saved.
     */
    private val _userDataFlow = MutableStateFlow<UserData?>(null)
    val userDataFlow = _userDataFlow.asStateFlow()

    private val _userBalanceFlow = MutableStateFlow<Int?>(null)
    val userBalanceFlow = _userBalanceFlow.asStateFlow()

    private val _rewardsStreakFlow = MutableStateFlow<List<StreakDayData>?>(null)
    val rewardsStreakFlow = _rewardsStreakFlow.asStateFlow()

    private val _userAdsFlow = MutableStateFlow<List<AdForRewardData>?>(null)
    val userAdsFlow = _userAdsFlow.asStateFlow()

    private val _userReferralData = MutableStateFlow<ReferralData?>(null)
    val userReferralData = _userReferralData.asStateFlow()

    /**
     * One lock covers all five flows, so writes to different flows still run one at a time.
     */
    private val mutex = Mutex()

    suspend fun saveUserData(userData: UserData) = mutex.withLock { _userDataFlow.emit(userData) }
    /**
     * Takes null, so balance can be reset here; clearUserDataCache resets only user data, not
     * balance, streak or ads.
     */
    suspend fun saveUserBalance(userBalance: Int?) = mutex.withLock { _userBalanceFlow.emit(userBalance) }
    suspend fun saveUserRewardsStreak(rewardsStreak: List<StreakDayData>?) = mutex.withLock { _rewardsStreakFlow.emit(rewardsStreak) }
    suspend fun clearUserDataCache() = mutex.withLock { _userDataFlow.emit(null) }
    suspend fun saveUserAds(adsList: List<AdForRewardData>) = mutex.withLock { _userAdsFlow.emit(adsList) }
    suspend fun saveUserReferralData(data: ReferralData) = mutex.withLock { _userReferralData.emit(data) }
    suspend fun clearUserReferralData() = mutex.withLock { _userReferralData.emit(null) }
}
