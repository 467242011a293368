/*
 * Immutable snapshot of the QR payment screen; isLoading starts true, and the fragment navigates
 * on paymentSucceeded and paymentFailed.
 */
package alnera.ru.ctv.Billing.ui.tv.sbp

import android.graphics.Bitmap

data class SbpQrTvUiState(
    val planName: String = "",
    val planDuration: String = "",
    val amount: String = "",
    val qrBitmap: Bitmap? = null,
    val isLoading: Boolean = true,
    val loadFailed: Boolean = false,
    val refreshLimitReached: Boolean = false,
    val isCheckingPayment: Boolean = false,
    val showStillPendingNotice: Boolean = false,
    val showConnectionErrorNotice: Boolean = false,
    val paymentSucceeded: Boolean = false,
    val paymentFailed: Boolean = false,
)
