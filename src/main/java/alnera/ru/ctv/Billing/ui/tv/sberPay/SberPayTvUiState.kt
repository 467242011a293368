/*
 * Immutable snapshot of the phone-number payment screen, replaced through copy by its view model
 * on every change.
 */
package alnera.ru.ctv.Billing.ui.tv.sberPay

data class SberPayTvUiState(
    val planName: String = "",
    val planDuration: String = "",
    val amount: String = "",
    val phone: String = "",
    val isPhoneInvalid: Boolean = false,
    val isSubmitting: Boolean = false,
    val isRequestSent: Boolean = false,
    val resendSecondsLeft: Int = 0,
    val snackbar: SberPayTvSnackbar? = null,
    val paymentSucceeded: Boolean = false,
)
