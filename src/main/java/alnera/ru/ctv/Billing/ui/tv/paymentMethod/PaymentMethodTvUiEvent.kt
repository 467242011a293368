/*
 * One-shot navigation commands that the view model emits and the fragment carries out.
 */
package alnera.ru.ctv.Billing.ui.tv.paymentMethod

sealed interface PaymentMethodTvUiEvent {
    data object NavigateToSberPay : PaymentMethodTvUiEvent
    data object NavigateToSbp : PaymentMethodTvUiEvent
    data object NavigateBack : PaymentMethodTvUiEvent
}
