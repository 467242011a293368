/*
 * Shows PaymentTvTopBar titled for SBP payment, with a back callback that does nothing.
 */
package alnera.ru.ctv.Billing.ui.tv.components

import androidx.compose.runtime.Composable

internal val TopBarPreview: @Composable (() -> Unit) = @Composable {
    PaymentTvTopBar(
        title = "Оплата по СБП",
        onBackClicked = {},
    )
}
