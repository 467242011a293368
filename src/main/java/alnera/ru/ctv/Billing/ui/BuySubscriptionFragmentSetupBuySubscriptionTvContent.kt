package alnera.ru.ctv.Billing.ui

import androidx.compose.runtime.Composable
import alnera.ru.ctv.Billing.ui.tv.buySubscription.BuySubscriptionTvScreen

@Composable
private fun BuySubscriptionFragment.setupBuySubscriptionTvContent(
    onEmailChanged: (String) -> Unit,
    onContinueClicked: () -> Unit
) {
    // TV variant of the purchase screen; back hides the keyboard before leaving.
    BuySubscriptionTvScreen(
        uiState = tvUiState,
        onBackClick = {
            hideKeyboard()
            requireActivity().supportFragmentManager.popBackStack()
        },
        onEmailChanged = {
            onEmailChanged(it)
        },
        onContinueClick = {
            onContinueClicked()
        }
    )
}
