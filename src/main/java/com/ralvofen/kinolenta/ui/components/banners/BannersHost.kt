/*
 * Shows at most one overlay at a time, chosen by the kind of BannerVisuals: a referral banner over
 * a dimmed backdrop that blocks touches, onboarding content, or a regular banner that slides up
 * from the bottom edge. Each branch registers its own BackHandler, so system back goes to that
 * overlay rather than to the screen beneath. The host keeps no queue or dismissal state. The
 * caller passes the current visuals and isHidden and reacts to the dismiss, action and submit
 * callbacks. A preview function renders the referral case with sample data.
 */
package com.ralvofen.kinolenta.ui.components.banners

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import com.ralvofen.kinolenta.domain.models.BannerType
import com.ralvofen.kinolenta.domain.models.MiniBannerData
import com.ralvofen.kinolenta.ui.components.dialogs.onboarding.OnboardingContent
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

@Composable
fun BannersHost(
    modifier: Modifier,
    visuals: BannerVisuals?,
    isHidden: Boolean,
    onReferralDismiss: () -> Unit,
    onBannerDismiss: (Int) -> Unit,
    onAction: (BannerType) -> Unit,
    onOnboardingDismiss: () -> Unit,
    onOnboardingSubmit: (Map<String, String?>) -> Unit
) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        when (visuals) {
            // With no visuals nothing is drawn and no BackHandler is registered, so back presses
            // reach whatever handles them further out.
            null -> {}
            is BannerVisuals.ReferralBanner -> {
                BackHandler {
                    onReferralDismiss()
                }
                // The clickable with no indication and an empty action takes touch events, so taps on the
                // dimmed backdrop do not reach content beneath and do not dismiss the referral
                // banner.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(interactionSource = null, indication = null, enabled = true) { }
                        .background(gray1000.copy(alpha = 0.5f)),
                    contentAlignment = Alignment.Center
                ) {
                    ReferralBannerContent(visuals.banner, onReferralDismiss)
                }
            }

            is BannerVisuals.Onboarding -> {
                BackHandler {
                    // Non-skippable onboarding still takes the back press but ignores it, so back
                    // cannot close it.
                    if (visuals.onboarding.skippable) {
                        onOnboardingDismiss()
                    }
                }
                OnboardingContent(visuals.onboarding, onOnboardingDismiss, onOnboardingSubmit)
            }

            is BannerVisuals.Banner -> {
                // While hidden, back presses are still consumed but do nothing
                BackHandler {
                    if (!isHidden) {
                        onBannerDismiss(visuals.banner.id)
                    }
                }
                // Box is inline, so this returns from BannersHost itself. It runs after the
                // BackHandler is registered, which keeps back presses consumed while the banner is
                // hidden.
                if (isHidden) return

                // 1f means shifted down by one full height, so the banner starts just off the
                // bottom edge. Because hiding skips this line, the state is forgotten, and the
                // banner slides in again when it is shown.
                var targetOffset by remember { mutableFloatStateOf(1f) }
                val offsetFraction by animateFloatAsState(
                    targetValue = targetOffset,
                    animationSpec = tween(550)
                )

                // Keyed on Unit, this runs once each time the branch enters composition and moves
                // the target from 1 to 0 over 550 ms. A new Banner that replaces an earlier one
                // keeps the branch and does not slide in again.
                LaunchedEffect(Unit) {
                    targetOffset = 0f
                }

                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer {
                            // For example, fraction 0.5 with a height of 800 px gives translationY
                            // 400. graphicsLayer only moves the drawing, not the layout.
                            translationY = offsetFraction * size.height
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    BannerContent(visuals.banner, onBannerDismiss, onAction)
                }
            }
        }
    }
}

@Composable
fun BannersVisualsPreviewReferralBanner() {
    val data = MiniBannerData(
        "referral",
        "+50",
        "Добро пожаловать! \uD83C\uDF81",
        "Друг отправил вам приглашение\u2028Вам начислено 50 монет на ваш кошелёк",
        "#3e0905",
        null,
    )
    // The referral variant takes the dimmed, centered path, so the preview shows that layout.
    val composeData = BannerVisuals.ReferralBanner(data)

    WithPreviewColors {
        BannersHost(
            modifier = Modifier,
            visuals = composeData,
            isHidden = false,
            onReferralDismiss = {},
            onBannerDismiss = {},
            onAction = {},
            onOnboardingDismiss = {},
            onOnboardingSubmit = {},
        )
    }
}
