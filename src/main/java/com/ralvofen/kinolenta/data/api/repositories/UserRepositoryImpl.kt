/*
 * Keeps the signed-in user's profile, coin balance, rewards streak and reward ads in the local
 * source, and loads each one from the remote source or the reward and user services when it is
 * first needed. The public flows for these values emit Loading, run a load once if the cached
 * value is null, and then mirror the local flow as Data. Loads run as Deferreds on a shared IO
 * scope, and the balance, streak and ad loads first wait until user data is cached. Both logout
 * paths end in triggerUserLogin, which reloads the user, then starts refreshes of the dependent
 * caches and signals the login trigger.
 */
package com.ralvofen.kinolenta.data.api.repositories

import android.util.Log

import com.ralvofen.kinolenta.ads.RewardedAdProvider
import com.ralvofen.kinolenta.ads.RewardedYandexProvider
import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.constants.ActionEvent
import com.ralvofen.kinolenta.analytics.constants.CoinsEvent
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.dto.ads.mapToAdForRewardData
import com.ralvofen.kinolenta.data.api.repositories.local.AuthLocalSource
import com.ralvofen.kinolenta.data.api.repositories.local.UserLocalSource
import com.ralvofen.kinolenta.data.api.repositories.remote.UserRemoteSource
import com.ralvofen.kinolenta.data.api.requests.RewardsService
import com.ralvofen.kinolenta.data.api.requests.UserService
import com.ralvofen.kinolenta.domain.models.AdForRewardData
import com.ralvofen.kinolenta.domain.models.CoinTransactionData
import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.models.PaymentHistoryData
import com.ralvofen.kinolenta.domain.models.RewardsStreakUpdateData
import com.ralvofen.kinolenta.domain.models.SlugVariant
import com.ralvofen.kinolenta.domain.models.StreakDayData
import com.ralvofen.kinolenta.domain.models.UserData
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.domain.utils.DataState

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class UserRepositoryImpl @Inject constructor(
    private val userRemoteSource: UserRemoteSource,
    private val userLocalSource: UserLocalSource,
    private val authLocalSource: AuthLocalSource,
    private val apiClientConfig: ApiClientConfig,
    private val userService: UserService,
    private val rewardsService: RewardsService,
) : UserRepository {

    /**
     * Holds the most recent user load. It is read and replaced only under the mutex, so concurrent
     * callers of loadUserData see one consistent value.
     */
    private var loadUserDataDeferred: Deferred<Unit>? = null
    /**
     * SupervisorJob keeps one failed child, such as a throwing sendShowAd, from cancelling the
     * scope and every other load. Work started here outlives the collector or caller that started
     * it.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()
    /**
     * Replay of one lets a collector that subscribes after a login still receive the latest login
     * signal.
     */
    private val userLoginTrigger = MutableSharedFlow<Unit>(1, 0, BufferOverflow.SUSPEND)

    override fun getUserData(): Flow<DataState<UserData?>> =
        flow<DataState<UserData?>> {
            // The cache is checked only once, at the start. If the load fails, nothing is saved,
            // so the flow goes on to emit Data(null) instead of an error.
            if (userLocalSource.userDataFlow.value == null) {
                loadUserData().await()
            }
            emitAll(
                userLocalSource.userDataFlow
                    .map {
                        DataState.Data(it)
                    }
            )
        }.onStart { emit(DataState.Loading) }

    /**
     * Skips Loading and takes the first later value. Because getUserData emits only Loading and
     * Data, the result is the cached user, or null after a failed load.
     */
    override suspend fun getUserDataOnce(): UserData? =
        getUserData()
            .filter { it !is DataState.Loading }
            .first()
            .let { value -> (value as? DataState.Data)?.item }

    // Concurrent callers share the load that is still running instead of starting a new one.
    private suspend fun loadUserData(): Deferred<Unit> =
            mutex.withLock {
                // isActive is false once a load has completed or been cancelled. A finished load
                // is therefore never reused, and a later call sends a fresh request.
                loadUserDataDeferred.takeIf { it?.isActive == true }
                    ?: coroutineScope.async {
                        val userData = userRemoteSource
                            .loadUserData()
                            .getOrNull()
                            ?.also {
                                // The profile is saved only on success, so a failed request leaves
                                // the existing cache unchanged.
                                userLocalSource.saveUserData(it)
                            }
                    }.also {
                        loadUserDataDeferred = it
                    }
            }

    /**
     * Returns at once when a user is cached. Otherwise it suspends with no timeout until some user
     * value is saved, so dependent loads wait for login.
     */
    private suspend fun awaitUserData() {
         if (userLocalSource.userDataFlow.value == null) {
                userLocalSource.userDataFlow
                .filter { it != null }
                .first()
        }
    }

    /**
     * The token and cache are cleared before triggerUserLogin, so the reload it starts begins from
     * empty local state.
     */
    override suspend fun logout() {
        userRemoteSource.logout()
        authLocalSource.deleteToken()
        userLocalSource.clearUserDataCache()
        triggerUserLogin()
        KinolentaAnalytics.reportLogin(ActionEvent.Type.Login(false))
    }

    /**
     * Does the same as logout but makes no remote logout call and reports no login analytics.
     * deleteAccount uses it after the server has already removed the account.
     */
    override suspend fun logoutOnDelete() {
        authLocalSource.deleteToken()
        userLocalSource.clearUserDataCache()
        triggerUserLogin()
    }

    override fun getCoinBalance(): Flow<DataState<Int?>> =
        flow<DataState<Int?>> {
            // Same pattern as getUserData. A failed balance load ends up as Data(null).
            if (userLocalSource.userBalanceFlow.value == null) {
            loadCoinBalance().await()
            }
            emitAll(
                userLocalSource.userBalanceFlow
                    .map {
                        DataState.Data(it)
                    }
            )
        }.onStart { emit(DataState.Loading) }
    /**
     * Fire and forget. The await only keeps the launched coroutine alive until the load ends, and
     * errors do not reach the caller.
     */
    override fun refreshCoinBalance() {
        coroutineScope.launch {
            loadCoinBalance().await()
        }
    }

    /**
     * getCoinBalance emits only Loading and Data, so this never returns the "No data" failure. A
     * failed load yields success(null).
     */
    override suspend fun getCoinBalanceOnce(): Result<Int?> =
        getCoinBalance()
            .filter { it !is DataState.Loading }
            .first()
            .let { result ->
                when (result) {
                    is DataState.Data -> Result.success(result.item)
                    else -> Result.failure(Exception("No data"))
                }
            }

    /**
     * Behaves exactly like refreshCoinBalance.
     */
    override fun forceUpdateCoinBalance() {
        coroutineScope.launch {
            loadCoinBalance().await()
        }
    }

    /**
     * This load does not use the mutex or keep a shared Deferred, so each call sends its own
     * request and the last save wins. On failure it passes null to saveUserBalance.
     */
    private fun loadCoinBalance(): Deferred<Unit> =
        coroutineScope.async {
            awaitUserData()
            val coinBalance = userRemoteSource.getCoinBalance()
            userLocalSource.saveUserBalance(coinBalance.getOrNull())
        }

    /**
     * Exactly one Delete analytics event is reported, "yes" or "no". Only a success clears local
     * state through logoutOnDelete.
     */
    override suspend fun deleteAccount(): Result<Unit> {
        val result = userRemoteSource.deleteAccount()
        if (result.isFailure) {
            KinolentaAnalytics.reportAction(
                ActionEvent.Type.Delete("no")
            )
        }
        if (result.isSuccess) {
            KinolentaAnalytics.reportAction(
                ActionEvent.Type.Delete("yes")
            )
            logoutOnDelete()
        }
        return result
    }

    /**
     * Each collection sends one request and emits Loading followed by either Data or Error.
     * Exceptions from the remote call become Error instead of reaching the collector.
     */
    override fun getCoinTransactions(page: Int?): Flow<DataState<PaginationData<CoinTransactionData>>> =
        flow {
            emit(DataState.Loading)
            val state: DataState<PaginationData<CoinTransactionData>> = try {
                val result = userRemoteSource.getCoinTransactions(page)
                if (result.isSuccess) {
                    DataState.Data(result.getOrThrow())
                } else {
                    DataState.Error
                }
            } catch (e: Exception) {
                DataState.Error
            }
            emit(state)
        }

    /**
     * Same shape as getCoinTransactions, applied to payment history.
     */
    override fun getPaymentHistory(page: Int?): Flow<DataState<PaginationData<PaymentHistoryData>>> =
        flow {
            emit(DataState.Loading)
            val state: DataState<PaginationData<PaymentHistoryData>> = try {
                val result = userRemoteSource.getPaymentHistory(page)
                if (result.isSuccess) {
                    DataState.Data(result.getOrThrow())
                } else {
                    DataState.Error
                }
            } catch (e: Exception) {
                DataState.Error
            }
            emit(state)
        }

    override fun getRewardsStreak(): Flow<DataState<List<StreakDayData>?>> =
        flow<DataState<List<StreakDayData>?>> {
            // Same lazy-load-then-mirror pattern as getUserData. The collect-and-emit pair
            // forwards every cached streak value.
            if (userLocalSource.rewardsStreakFlow.value  == null) {
                loadRewardsStreak().await()
            }
            userLocalSource.rewardsStreakFlow
                .map {
                    DataState.Data(it)
                }
                .collect {
                    emit(it)
                }
        }.onStart { emit(DataState.Loading) }

    /**
     * The result is saved even when it is null, which happens when the request fails.
     */
    private fun loadRewardsStreak() =
        coroutineScope.async {
            awaitUserData()
            userRemoteSource.getRewardsStreak()
                .getOrNull()
                .also {
                    userLocalSource.saveUserRewardsStreak(it)
                }
        }

    /**
     * A failure returns at once and leaves the caches untouched. On success the streak reload is
     * awaited before the new balance is saved, so streak observers update first.
     */
    override suspend fun postRewardsStreakUpdate(): Result<RewardsStreakUpdateData> {
        val result = userRemoteSource.postRewardsStreakUpdate()
        if (!result.isSuccess) return result
        loadRewardsStreak().await()
        result.getOrNull()?.let {
            userLocalSource.saveUserBalance(it.balance)
        }
        return result
    }

    /**
     * join suspends the caller until the request ends. Because the work runs in the repository
     * scope, cancelling the caller does not cancel the request.
     */
    override suspend fun updateLanguage(language: String) {
        coroutineScope.launch {
            userRemoteSource.updateLanguage(language = language)
        }.join()
    }

    override fun triggerUserLogin() {
        coroutineScope.launch {
            userLocalSource.clearUserReferralData()
            // Only the user load is awaited. The balance, streak and ad loads wait for the user
            // inside awaitUserData, so the trigger below can fire before they finish.
            loadUserData().await()
            loadCoinBalance()
            // The streak and ads are reloaded only if they were cached before, so data no screen
            // has asked for is not fetched at login.
            if (userLocalSource.rewardsStreakFlow.value != null) {
                loadRewardsStreak()
            }
            if (userLocalSource.userAdsFlow.value != null) {
                loadUserAds()
            }
            userLoginTrigger.tryEmit(Unit)
        }
    }

    override fun getUserLoginTrigger(): Flow<Unit> =
        userLoginTrigger

    /**
     * Any provider that is not a RewardedYandexProvider is sent the applovin slug. A
     * non-successful response throws, and the exception surfaces at the caller's await. A
     * successful response must have a body.
     */
    override suspend fun sendShowAd(adProvider: RewardedAdProvider): Deferred<Int> =
        coroutineScope.async {
            val slug = when (adProvider) {
                is RewardedYandexProvider -> "watch_ad_yandex"
                else -> "watch_ad_applovin"
            }
            val response = rewardsService.sendWatchAd(provider = slug,
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName)
            if (response.isSuccessful) {
                response.body()!!.apply {
                    userLocalSource.saveUserBalance(balance)
                }.reward
            } else {
                throw Exception(response.errorBody()?.string())
            }
        }

    /**
     * Unlike sendShowAd, an HTTP error here becomes Result.failure instead of a throw. Exceptions
     * from the call itself still surface at await. Analytics are sent only after the new balance
     * is saved.
     */
    override suspend fun sendAdRewardSlug(slug: String): Deferred<Result<Int>> =
        coroutineScope.async {
            val response = rewardsService.sendAdRewardSlug(slug = slug,
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName)
            if (response.isSuccessful) {
                return@async response.body()!!.apply {
                    userLocalSource.saveUserBalance(balance)
                    sendAdRewardStatistics(slug, reward)
                }.reward.let { Result.success(it) }
            } else {
                return@async Result.failure(Exception(response.errorBody()?.string()))
            }
        }

    /**
     * Failures are only logged, never returned, and the caller gets no result.
     */
    override fun updatePushToken(token: String) {
        Log.d("UserRepositoryImpl", "method updatePushToken(token: String) was called")
        coroutineScope.launch {
            try {
                val response = userService.updatePushToken(
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale(),
                    clientApp = apiClientConfig.appName,
                    token = token
                )
                if (response.isSuccessful) {
                    Log.d("UserRepositoryImpl", "Request success: ${response.body()}")
                } else {
                    Log.d("UserRepositoryImpl", "Request failure")
                }
            } catch (e: Exception) {
                Log.d("UserRepositoryImpl", "Request failure: ${e.message}")
                e.printStackTrace()
            }
        }
    }

    /**
     * Same lazy-load-then-mirror pattern as getRewardsStreak, applied to the reward ads list.
     */
    override fun getUserAds(): Flow<DataState<List<AdForRewardData>?>>  {
        Log.d("UserRepositoryImpl", "method getUserAds was called")

        return flow<DataState<List<AdForRewardData>?>> {
            if (userLocalSource.userAdsFlow.value  == null) {
                loadUserAds().await()
            }
            userLocalSource.userAdsFlow
                .map {
                    DataState.Data(it)
                }
                .collect {
                    emit(it)
                }
        }.onStart { emit(DataState.Loading) }
    }

    /**
     * Fire and forget, like refreshCoinBalance.
     */
    override fun refreshAds() {
        coroutineScope.launch {
            loadUserAds().await()
        }
    }

    private fun sendAdRewardStatistics(slug: String, reward: Int) {
        // Branches are checked in order, and the first three need exact matches. Any slug that
        // merely contains the subscription slug is counted as Sub. A slug matching none of them
        // reports nothing.
        val type: CoinsEvent.Type.Get? = when {
             slug == SlugVariant.WATCH_AD_YANDEX.slug -> {
                 CoinsEvent.Type.Get.Ads(reward.toString())
            }
            slug == SlugVariant.REGISTRY.slug -> {
                CoinsEvent.Type.Get.Regs(reward.toString())
            }
            slug == SlugVariant.NOTIFY_ENABLE.slug -> {
                CoinsEvent.Type.Get.Notify(reward.toString())
            }
            slug.contains(SlugVariant.SUBSCRIPTION.slug) -> {
                CoinsEvent.Type.Get.Sub(reward.toString())
            }
            else -> null
        }
        type?.let {
            KinolentaAnalytics.reportCoins(it)
        }
    }

    /**
     * The ads are saved only on success, so a failure leaves the cached list as it was, and
     * callers awaiting this load just resume.
     */
    private fun loadUserAds() =
        coroutineScope.async {
            awaitUserData()
            val response = rewardsService.getUserAds(
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName
            )
            if (response.isSuccessful) {
                response.body()!!.let {
                    it.mapToAdForRewardData()
                }.also {
                    userLocalSource.saveUserAds(it)
                }
            }
        }
}
