/*
 * Immutable screen state whose defaults give a blank, disabled, error-free, offer-less starting
 * state.
 */
package alnera.ru.ctv.Billing.ui.tv.transferSubscription

data class EmailTransferSubscriptionTvUiState(
    val email: String = "",
    val isContinueEnabled: Boolean = false,
    val isContinueLoading: Boolean = false,
    val errorText: String? = null,
    val buyOffer: EmailTransferBuyOffer? = null,
)
