/*
 * Previews the purchase screen with a valid e-mail and continue enabled. Loading and error keep
 * their defaults, and the callbacks do nothing.
 */
package alnera.ru.ctv.Billing.ui.tv.buySubscription

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview(
    widthDp = 1440,
    heightDp = 1024,
)
internal fun BuySubscriptionTvPreviewSubscribed() {
    BuySubscriptionTvScreen(
        state = BuySubscriptionTvUiState(
            title = "Премиум-подписка 59 руб / 1 мес",
            email = "viewer@example.com",
            isContinueEnabled = true,
        ),
        onBackClicked = {},
        onEmailChanged = {},
        onContinueClicked = {}
    )
}
