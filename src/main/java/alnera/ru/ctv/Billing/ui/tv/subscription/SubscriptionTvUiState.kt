/*
 * Screen snapshot whose defaults mean loading, with no error, content or snackbar yet.
 */
package alnera.ru.ctv.Billing.ui.tv.subscription

data class SubscriptionTvUiState(
    val isLoading: Boolean = true,
    val errorTextId: Int? = null,
    val content: SubscriptionTvContent? = null,
    val snackbar: SubscriptionTvSnackbarType? = null,
)
