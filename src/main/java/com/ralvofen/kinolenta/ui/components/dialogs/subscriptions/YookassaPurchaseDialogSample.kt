package com.ralvofen.kinolenta.ui.components.dialogs.subscriptions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

import com.ralvofen.kinolenta.domain.models.billing.PaymentMethodData
import com.ralvofen.kinolenta.ui.PreviewColors
import com.ralvofen.kinolenta.ui.theme.gray600
import com.ralvofen.kinolenta.ui.theme.LocalAppColors

@Composable
fun YookassaPurchaseDialogSample() {
    // Four Yookassa methods with null paymentMethod and mostly empty value and iconUrl, so only
    // name and color matter to the layout.
    val paymentMethods = listOf(
        PaymentMethodData.YookassaPaymentMethodData(
            value = "",
            color = Color(0xFF009636),
            name = "Sber",
            iconUrl = "",
            paymentMethod = null
        ),
        PaymentMethodData.YookassaPaymentMethodData(
            value = "",
            color = Color(0xFFFFB300),
            name = "Tinkoff",
            iconUrl = "tinkoff",
            paymentMethod = null
        ),
        PaymentMethodData.YookassaPaymentMethodData(
            value = "",
            color = Color(0xFFFFFFFF),
            name = "СБП",
            iconUrl = "",
            paymentMethod = null
        ),
        PaymentMethodData.YookassaPaymentMethodData(
            value = "",
            color = gray600,
            name = "Банковская карта",
            iconUrl = "",
            paymentMethod = null
        )
    )
    // Without PreviewColors, LocalAppColors would fall back to its default outside the app theme.
    CompositionLocalProvider(LocalAppColors provides PreviewColors) {
        YookassaPurchaseContent(
            dialogData = "1 год",
            priceFormatted = "6999.00 ₽",
            type = YookassaDialogType.Subscription,
            paymentMethods = paymentMethods,
            onPurchaseClick = {},
            onDismiss = {}
        )
    }
}
