/*
 * Text shown by the screen; both fields stay empty until pack data arrives.
 */
package alnera.ru.ctv.Billing.ui.tv.paymentMethod

data class PaymentMethodTvUiState(
    val planTitle: String = "",
    val amount: String = "",
)
