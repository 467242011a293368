/*
 * Keeps one instance of the sample referral welcome banner lambda, built once and handed out by
 * the getter rather than rebuilt on each composition.
 */
package com.ralvofen.kinolenta.ui.components.banners

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("ktlint:standard:function-naming", "ktlint:standard:filename")
object `ComposableSingletons$ReferralBannerContentKt` {
    @Suppress("ktlint:standard:backing-property-naming", "UNCHECKED_CAST")
    private var referralWelcomeBannerContent: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -152770933,
            false,
            ComposableSingletonsReferralBannerContentKt1,
        ) as Function2<Composer, Int, Unit>

    /**
     * Returns the same stored instance on every call.
     */
    internal fun getReferralWelcomeBannerContent(): Function2<Composer, Int, Unit> = referralWelcomeBannerContent
}
