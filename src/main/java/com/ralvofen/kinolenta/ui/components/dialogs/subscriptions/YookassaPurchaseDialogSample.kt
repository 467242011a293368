/*
 * Renders YookassaPurchaseContent with the title "1 год", a price of 6999.00 ₽, the Subscription
 * type and four sample payment methods. All callbacks are empty, and the content sits inside a
 * PreviewColors provider.
 */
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
    // Four methods that differ in title and color. Every type is empty, and only the second sets a
    // non-empty icon. The last takes gray600 from the theme instead of a literal ARGB color.
    val paymentMethods = listOf(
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
        )
    )
    // Without PreviewColors, LocalAppColors would fall back to its default outside the app theme.
    CompositionLocalProvider(LocalAppColors provides PreviewColors) {
        // All four click callbacks are empty lambdas, so choosing a payment method, either
        // agreement link or close changes nothing here.
        YookassaPurchaseContent(
            title = "1 год",
            price = "6999.00 ₽",
            type = YookassaDialogType.Subscription,
            yookassaPaymentsMethods = paymentMethods,
            onPaymentMethodClicked = {},
            onUserAgreementClicked = {},
            onPrivacyPolicyClicked = {},
            onCloseClicked = {}
        )
    }
}
