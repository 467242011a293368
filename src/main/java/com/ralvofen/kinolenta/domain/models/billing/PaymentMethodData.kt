/*
 * Display data for each payment route: the Google Play case carries nothing, and the Yookassa case
 * holds a type, color, title and icon.
 */
package com.ralvofen.kinolenta.domain.models.billing

import androidx.compose.ui.graphics.Color

sealed interface PaymentMethodData {
    data object GooglePlayPaymentMethodData : PaymentMethodData
    data class YookassaPaymentMethodData constructor(
        val type: String,
        val color: Color,
        val title: String,
        val icon: String,
    ) : PaymentMethodData
}
