/*
 * Binds the fragment's Compose TV state to BuySubscriptionTvScreen. The screen reads tvUiState;
 * Back hides the keyboard and then pops the back stack; e-mail and continue events go to the
 * handlers passed in.
 */
package alnera.ru.ctv.Billing.ui

import androidx.compose.runtime.Composable
import alnera.ru.ctv.Billing.ui.tv.buySubscription.BuySubscriptionTvScreen

@Composable
internal fun BuySubscriptionFragment.setupBuySubscriptionTvContent(
    onEmailChanged: (String) -> Unit,
    onContinueClicked: () -> Unit
) {
    BuySubscriptionTvScreen(
        state = tvUiState,
        onBackClicked = {
            hideKeyboard()
            requireActivity().supportFragmentManager.popBackStack()
        },
        onEmailChanged = {
            onEmailChanged(it)
        },
        onContinueClicked = {
            onContinueClicked()
        }
    )
}
