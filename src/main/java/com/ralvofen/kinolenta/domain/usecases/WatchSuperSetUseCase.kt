/*
 * Builds a WatchSuperSetData analytics record for one episode view. It merges the caller's episode
 * and playback figures with user fields, coin balance, subscription status, the current session
 * id, app name, locale and TV mode. The repository reads run one after another, and missing user
 * data leaves the user fields null.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.analytics.superset.WatchSuperSetData
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.di.AppConfig
import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.domain.utils.SessionId
import javax.inject.Inject

class WatchSuperSetUseCase @Inject constructor(
    private val apiClientConfig: ApiClientConfig,
    private val appConfig: AppConfig,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val userRepository: UserRepository,
) {
    suspend operator fun invoke(
        episodeNumber: Int,
        episodeId: Int,
        contentId: Int,
        episodeIsPaid: Boolean,
        episodeDurationSec: Int,
        watchTimeSec: Int,
        source: StartWatchEvent.Source,
    ): WatchSuperSetData {
        val userData = userRepository.getUserDataOnce()
        val coinBalanceData = userRepository.getCoinBalanceOnce()
        // getOrDefault(null) turns an unavailable balance into null, so the positive-balance flag
        // is null, not false, when the balance is unknown.
        val coinBalance = coinBalanceData.getOrDefault(null)
        val hasSubscription = subscriptionsRepository.isHasSubscription()
        // Arguments are positional and must follow the constructor's order. Several are Ints, so a
        // swap would still compile. A balance of 0 gives false and 5 gives true.
        return WatchSuperSetData(
            hasSubscription,
            userData?.isEditor,
            episodeNumber,
            userData?.country,
            SessionId.getSessionId(),
            userData?.appUserId,
            episodeId,
            userData?.deviceUid,
            apiClientConfig.appName,
            contentId,
            episodeIsPaid,
            coinBalance?.let { it > 0 },
            episodeDurationSec,
            watchTimeSec,
            apiClientConfig.locale(),
            source,
            appConfig.tvMode,
        )
    }
}
