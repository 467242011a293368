/*
 * Renders SbpQrTvScreen on the tv_4k device with a QR bitmap and loading off.
 */
package alnera.ru.ctv.Billing.ui.tv.sbp

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import alnera.ru.ctv.Billing.ui.tv.generateQrBitmap

@Preview(name = "TV SBP default", device = "id:tv_4k")
@Composable
fun SbpQrTvScreenQrLoadedPreview() {
    // Renders with a real QR bitmap built from a fixed preview link, so the screen is seen with
    // its code loaded.
    val state = PreviewPlanState.copy(
        qrBitmap = generateQrBitmap("https://sub.nspk.ru/preview"),
        isLoading = false,
    )
    // generateQrBitmap runs in the composable body without remember, so each recomposition builds
    // a new bitmap.
    SbpQrTvScreen(
        uiState = state,
        onBackClicked = {},
        onRefreshClicked = {},
        onCheckPaymentClicked = {},
    )
}
