/*
 * Holds two fixed screen lambdas. Each renders EmailTransferSubscriptionTvScreen from a hard-coded
 * EmailTransferSubscriptionTvUiState, and every callback is a no-op, so nothing reacts to input.
 */
package alnera.ru.ctv.Billing.ui.tv.transferSubscription

import androidx.compose.runtime.Composable

// Sample screen contents: the empty default state and the "no subscription" error state with a buy offer.
@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming", "ktlint:standard:no-consecutive-blank-lines")
internal object ComposableSingletonsEmailTransferSubscriptionTvScreen {
    /**
     * Relies entirely on the state's defaults: a blank email, Continue disabled and not loading,
     * no error text and no buy offer.
     */
    val defaultStateContent =
        @Composable {
            EmailTransferSubscriptionTvScreen(
                uiState = EmailTransferSubscriptionTvUiState(),
                onEmailChanged = {},
                onContinueClicked = {},
                onBuyClicked = {},
                onBackClicked = {},
            )
        }
    val noSubscriptionErrorContent =
        @Composable {
            // Continue stays disabled while the error is shown, and the non-null buyOffer supplies
            // buttonText, the only field EmailTransferBuyOffer carries.
            EmailTransferSubscriptionTvScreen(
                uiState =
                    EmailTransferSubscriptionTvUiState(
                        email = "user@mail.example",
                        isContinueEnabled = false,
                        errorText = "На этот e-mail не оформлена подписка",
                        buyOffer = EmailTransferBuyOffer(
                            buttonText = "Оформить премиум-подписку 59 руб / 1 мес",
                        ),
                    ),
                onEmailChanged = {},
                onContinueClicked = {},
                onBuyClicked = {},
                onBackClicked = {},
            )
        }
}
