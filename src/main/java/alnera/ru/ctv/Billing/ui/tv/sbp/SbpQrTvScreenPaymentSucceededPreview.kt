/*
 * Renders SbpQrTvScreen on the tv_4k device with a QR bitmap, loading off and paymentSucceeded
 * set. The bitmap is built in the composable body, so every recomposition builds it again.
 */
package alnera.ru.ctv.Billing.ui.tv.sbp

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import alnera.ru.ctv.Billing.ui.tv.generateQrBitmap

@Preview(name = "TV SBP qr720", device = "id:tv_4k")
@Composable
fun SbpQrTvScreenPaymentSucceededPreview() {
    // Combines a generated QR bitmap with a confirmed payment, so the confirmed state is shown
    // while the QR source is still present.
    val state = PreviewPlanState.copy(
        qrBitmap = generateQrBitmap("https://sub.nspk.ru/preview"),
        isLoading = false,
        paymentSucceeded = true,
    )
    // Callbacks are empty lambdas, so the buttons do nothing in the preview.
    SbpQrTvScreen(
        uiState = state,
        onBackClicked = {},
        onRefreshClicked = {},
        onCheckPaymentClicked = {},
    )
}
