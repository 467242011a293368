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
            type = "",
            color = Color(0xFF009636),
            title = "Sber",
            icon = "",
        ),
        PaymentMethodData.YookassaPaymentMethodData(
            type = "",
            color = Color(0xFFFFB300),
            title = "Tinkoff",
            icon = "tinkoff",
        ),
        PaymentMethodData.YookassaPaymentMethodData(
            type = "",
            color = Color(0xFFFFFFFF),
            title = "СБП",
            icon = "",
        ),
        PaymentMethodData.YookassaPaymentMethodData(
            type = "",
            color = gray600,
            title = "Банковская карта",
            icon = "",
        ),
    )
    CompositionLocalProvider(LocalAppColors provides PreviewColors, content = cancelSubscriptionContentPreview)
}
