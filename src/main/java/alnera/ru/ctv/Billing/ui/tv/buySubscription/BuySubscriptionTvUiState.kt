/*
 * Immutable state for the subscription purchase screen. Its defaults give an empty, disabled,
 * error-free form.
 */
package alnera.ru.ctv.Billing.ui.tv.buySubscription

data class BuySubscriptionTvUiState(
    val title: String = "",
    val email: String = "",
    val isContinueEnabled: Boolean = false,
    val isContinueLoading: Boolean = false,
    val errorText: String? = null,
)
