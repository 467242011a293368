/*
 * Renders ReferralBannerContent with fixed referral data and a close callback that does nothing.
 * invoke either skips, or builds the data, fetches or stores the remembered callback and draws the
 * banner. When tracing is on, that work is wrapped in trace start and end events.
 */
package com.ralvofen.kinolenta.ui.components.banners

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.ralvofen.kinolenta.domain.models.MiniBannerData

// Start of compose runtime lambda.
@Suppress("ktlint:standard:function-naming", "ktlint:standard:filename")
internal object ComposableSingletonsReferralBannerContentKt1 : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C144@5561L2,144@5533L31:ReferralBannerContent.kt#w5ti16")
        // Skips only when the low two bits of changed equal 2 and the composer is skipping.
        // Otherwise the body runs again.
        if (changed and 3 != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -152770933,
                    changed,
                    -1,
                    "com.ralvofen.kinolenta.ui.components.banners.ComposableSingletons\$ReferralBannerContentKt.lambda\$-152770933.<anonymous> (ReferralBannerContent.kt:136)",
                )
            }
            // The two message sentences are joined by a Unicode line separator, so they fall on
            // separate lines within one string.
            val miniBannerData =
                MiniBannerData(
                    "referral",
                    "+50",
                    "Добро пожаловать! 🎁",
                    "Друг отправил вам приглашение" +
                        "\u2028" +
                        "Вам начислено 50 монет на ваш кошелёк",
                    "#3e0905",
                    null,
                )
            composer.startReplaceGroup(1849434622)
            sourceInformation(composer, "CC(remember):ReferralBannerContent.kt#9igjgp")
            var rememberedValue1 = composer.rememberedValue()
            // Composer.Empty means nothing is stored yet. The empty lambda is created on the first
            // composition and reused afterwards, so onClose stays the same instance across
            // recompositions.
            if (rememberedValue1 == Composer.Empty) {
                rememberedValue1 = {}
                composer.updateRememberedValue(rememberedValue1)
            }
            @Suppress("UNCHECKED_CAST")
            val onClose = rememberedValue1 as () -> Unit
            composer.endReplaceGroup()
            ReferralBannerContent(miniBannerData, onClose, composer, 48)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
