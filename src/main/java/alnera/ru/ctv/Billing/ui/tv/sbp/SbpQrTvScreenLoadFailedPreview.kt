/*
 * Renders SbpQrTvScreen on the tv_4k device with loading off and the failed-session flag set, so
 * the failure layout can be checked without a payment session.
 */
package alnera.ru.ctv.Billing.ui.tv.sbp

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(name = "TV SBP default", device = "id:tv_4k")
@Composable
fun SbpQrTvScreenLoadFailedPreview() {
    // Starts from the shared PreviewPlanState and only overrides the session-failed flag, with
    // loading cleared so the failure is shown.
    val state = PreviewPlanState.copy(
        isLoading = false,
        loadFailed = true,
    )
    SbpQrTvScreen(
        uiState = state,
        onBackClicked = {},
        onRefreshClicked = {},
        onCheckPaymentClicked = {},
    )
}
