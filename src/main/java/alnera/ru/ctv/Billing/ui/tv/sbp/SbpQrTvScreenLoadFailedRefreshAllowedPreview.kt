/*
 * Renders SbpQrTvScreen in its failed state on the tv_4k device, with refreshLimitReached set
 * explicitly to false rather than left at PreviewPlanState's value.
 */
package alnera.ru.ctv.Billing.ui.tv.sbp

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(name = "TV SBP failed", device = "id:tv_4k")
@Composable
fun SbpQrTvScreenLoadFailedRefreshAllowedPreview() {
    // The failed session is shown with action buttons enabled, unlike the other failed-session
    // preview, which keeps them at their default.
    val state = PreviewPlanState.copy(
        isLoading = false,
        loadFailed = true,
        refreshLimitReached = false,
    )
    // All callbacks are empty, so pressing the buttons in the preview does nothing.
    SbpQrTvScreen(
        uiState = state,
        onBackClicked = {},
        onRefreshClicked = {},
        onCheckPaymentClicked = {},
    )
}
