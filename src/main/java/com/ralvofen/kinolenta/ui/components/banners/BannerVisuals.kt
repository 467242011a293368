/*
 * Wraps the three kinds of content the banner queue can display, so one nullable state value can
 * hold whichever is on screen.
 */
package com.ralvofen.kinolenta.ui.components.banners

import com.ralvofen.kinolenta.domain.models.BannerData
import com.ralvofen.kinolenta.domain.models.MiniBannerData
import com.ralvofen.kinolenta.domain.models.OnboardingData

sealed interface BannerVisuals {
    data class Banner(val banner: BannerData) : BannerVisuals
    data class Onboarding(val onboarding: OnboardingData) : BannerVisuals
    data class ReferralBanner(val banner: MiniBannerData) : BannerVisuals
}
