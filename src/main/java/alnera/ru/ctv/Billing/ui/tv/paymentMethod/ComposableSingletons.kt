/*
 * Holds a composable lambda that draws the payment method screen with a fixed plan title and
 * amount and callbacks that do nothing.
 */
package alnera.ru.ctv.Billing.ui.tv.paymentMethod

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    internal val paymentMethodTvScreenContent: @Composable () -> Unit = {
        PaymentMethodTvScreen(
            uiState = PaymentMethodTvUiState(planTitle = "Премиум", amount = "59"),
            onBackClicked = {},
            onMethodClicked = {},
        )
    }
}
