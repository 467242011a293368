/*
 * Renders SbpQrTvScreen on the tv_4k device in its loading state, with callbacks that do nothing.
 */
package alnera.ru.ctv.Billing.ui.tv.sbp

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(name = "TV SBP default", device = "id:tv_4k")
@Composable
fun SbpQrTvScreenLoadingPreview() {
    // Only the loading flag changes here, so every other field keeps its PreviewPlanState value.
    val state = PreviewPlanState.copy(
        isLoading = true,
    )
    // A preview has no session behind it, so the callbacks are empty.
    SbpQrTvScreen(
        uiState = state,
        onBackClicked = {},
        onRefreshClicked = {},
        onCheckPaymentClicked = {},
    )
}
