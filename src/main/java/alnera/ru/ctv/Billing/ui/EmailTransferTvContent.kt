/*
 * Bridges the fragment to the TV email-transfer Compose screen by passing the fragment's TV UI
 * state and routing each screen callback to a fragment method. The back, email-change and buy
 * callbacks are remembered per fragment, so they keep the same identity across recompositions.
 */
package alnera.ru.ctv.Billing.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlin.jvm.internal.Ref
import alnera.ru.ctv.Billing.ui.tv.transferSubscription.EmailTransferSubscriptionTvScreen
import alnera.ru.domain.models.config.PackData

internal class EmailTransferTvContent(
    private val fragment: EmailTransferSubscriptionFragment,
    private val tvPacksList: Ref.ObjectRef<List<PackData>>,
) {
    @Composable
    operator fun invoke() {
        EmailTransferSubscriptionTvScreen(
            uiState = fragment.tvUiState,
            onBackClicked = remember(fragment) {
                {
                    fragment.hideKeyboard()
                    fragment.requireActivity().supportFragmentManager.popBackStack()
                }
            },
            onEmailChanged = remember(fragment) {
                fragment::setupEmailTransferTvOnEmailChanged
            },
            onContinueClicked = {
                fragment.setupEmailTransferTvOnContinueClicked(tvPacksList.element)
            },
            onBuyClicked = remember(fragment) {
                fragment::setupEmailTransferTvOnBuyClicked
            },
        )
    }
}
