/*
 * Renders CancelSubscriptionContent with fixed sample values for a one-year plan that does not
 * auto-renew, for previews.
 */
package com.ralvofen.kinolenta.ui.components.dialogs.subscriptions.cancel

import androidx.compose.runtime.Composable

internal val cancelSubscriptionContentPreview: @Composable () -> Unit = {
    CancelSubscriptionContent(
        title = "1 год",
        price = "6999.00 ₽",
        expiredAt = "25.12.2025",
        isAutoRenew = false,
    )
}
