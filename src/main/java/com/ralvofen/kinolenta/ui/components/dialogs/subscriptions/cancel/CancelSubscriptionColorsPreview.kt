package com.ralvofen.kinolenta.ui.components.dialogs.subscriptions.cancel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethodData
import com.ralvofen.kinolenta.ui.PreviewColors
import com.ralvofen.kinolenta.ui.theme.gray600
import com.ralvofen.kinolenta.ui.theme.LocalAppColors

/**
 * Reuses cancelSubscriptionContentPreview, but provides PreviewColors through LocalAppColors.
 * Anything inside that reads LocalAppColors then gets the preview palette instead of the app
 * theme.
 */
internal val cancelSubscriptionColorsPreview: @Composable () -> Unit = {
    val cardList = listOf(
        PaymentMethodData.YookassaPaymentMethodData(
            id = "",
            iconTint = Color(0xFF009636),
            title = "Sber",
            last4 = "",
            null,
        ),
        PaymentMethodData.YookassaPaymentMethodData(
            id = "",
            iconTint = Color(0xFFFFB300),
            title = "Tinkoff",
            last4 = "tinkoff",
            null,
        ),
        PaymentMethodData.YookassaPaymentMethodData(
            id = "",
            iconTint = Color(0xFFFFFFFF),
            title = "СБП",
            last4 = "",
            null,
        ),
        PaymentMethodData.YookassaPaymentMethodData(
            id = "",
            iconTint = gray600,
            title = "Банковская карта",
            last4 = "",
            null,
        ),
    )
    CompositionLocalProvider(LocalAppColors provides PreviewColors, content = cancelSubscriptionContentPreview)
}
