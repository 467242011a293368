/*
 * Starts a new analytics session and fills the shared common event data from the user and the
 * client config. It then reports the profile with an auth network and queues onboarding and banner
 * visuals for display. The auth network comes from local storage; when none is stored, it is
 * derived from the user and saved.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.constants.CommonEventData
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.repositories.local.AuthLocalSource
import com.ralvofen.kinolenta.domain.oauth.AuthNetwork
import com.ralvofen.kinolenta.domain.oauth.getAuthNetworkByProvider
import com.ralvofen.kinolenta.domain.repositories.BannersRepository
import com.ralvofen.kinolenta.domain.repositories.OnboardingRepository
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.domain.utils.SessionId
import com.ralvofen.kinolenta.ui.components.banners.BannerVisuals
import com.ralvofen.kinolenta.ui.components.banners.BannersManager
import javax.inject.Inject

class SendProfileEventUseCase @Inject constructor(
    private val authLocalSource: AuthLocalSource,
    private val userRepository: UserRepository,
    private val bannersRepository: BannersRepository,
    private val onboardingRepository: OnboardingRepository,
    private val apiClientConfig: ApiClientConfig,
    private val initCommonEventDataUseCase: InitCommonEventDataUseCase
) {

    suspend operator fun invoke() {
        // The session id is regenerated before the user lookup, so it changes even when the method
        // returns early.
        SessionId.generateSessionId()

        // Without user data, nothing is reported, stored or shown.
        val userData = userRepository.getUserDataOnce() ?: return
        KinolentaAnalytics.commonEventData =
            CommonEventData(
                bundleId = apiClientConfig.appName,
                sessionId = SessionId.getSessionId(),
                isEditor = userData.isEditor,
                country = userData.country,
                language = apiClientConfig.locale(),
                deviceId = apiClientConfig.deviceId,
                appUserId = userData.appUserId.toString()
            )

        val onboarding = onboardingRepository.getOnboarding()
        val banner = bannersRepository.getBanner()
        val referralBanner = bannersRepository.getMiniBanner()

        // Guests map to AuthNetwork.Guest whatever their provider name. Storing the result means
        // later calls take the stored value and skip this branch.
        val authNetwork = authLocalSource.getAuthNetwork() ?: run {
            val currentAuthNetwork = if (userData.isGuest) {
                AuthNetwork.Guest
            } else {
                getAuthNetworkByProvider(userData.providerName)
            }
            authLocalSource.updateAuthNetwork(currentAuthNetwork)
            currentAuthNetwork
        }

        KinolentaAnalytics.reportProfile(apiClientConfig.locale(), authNetwork)

        // Each non-null visual is shown, in this order: onboarding, banner, then referral banner.
        onboarding?.let {
            BannersManager.show(BannerVisuals.Onboarding(onboarding))
        }

        banner?.let {
            BannersManager.show(BannerVisuals.Banner(banner))
        }

        referralBanner?.let {
            BannersManager.show(BannerVisuals.ReferralBanner(referralBanner))
        }
    }
}
