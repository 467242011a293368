/*
 * Shows the purchase screen in the IDE preview at 1440×1024 dp, with an invalid e-mail and error
 * text to show the error state. Its callbacks do nothing.
 */
package alnera.ru.ctv.Billing.ui.tv.buySubscription

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview(
    widthDp = 1440,
    heightDp = 1024,
)
internal fun BuySubscriptionTvPreviewDefault() {
    BuySubscriptionTvScreen(
        state = BuySubscriptionTvUiState(
            title = "Премиум-подписка 59 руб / 1 мес",
            email = "not-an-email",
            errorText = "Некорректный e-mail",
        ),
        onBackClicked = {},
        onEmailChanged = {},
        onContinueClicked = {}
    )
}
