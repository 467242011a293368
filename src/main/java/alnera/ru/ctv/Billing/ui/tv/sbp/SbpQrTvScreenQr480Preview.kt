/*
 * Renders SbpQrTvScreen on the tv_4k device with a QR bitmap from a fixed link and loading off.
 * Its state matches the qr-loaded preview; only the preview name differs.
 */
package alnera.ru.ctv.Billing.ui.tv.sbp

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import alnera.ru.ctv.Billing.ui.tv.generateQrBitmap

@Preview(name = "TV SBP qr480", device = "id:tv_4k")
@Composable
fun SbpQrTvScreenQr480Preview() {
    // Adds a generated QR bitmap and marks focus as ready, so the screen is shown with focus
    // available and the code loaded.
    val state = PreviewPlanState.copy(
        qrBitmap = generateQrBitmap("https://sub.nspk.ru/preview"),
        isLoading = false,
    )
    SbpQrTvScreen(
        uiState = state,
        onBackClicked = {},
        onRefreshClicked = {},
        onCheckPaymentClicked = {},
    )
}
