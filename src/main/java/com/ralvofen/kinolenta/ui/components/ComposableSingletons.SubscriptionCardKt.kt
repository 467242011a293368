/*
 * Supplies a shared composable that renders SubscriptionCard for one fixed monthly plan carrying
 * both a regular and a discounted price. Its click handler does nothing.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethod

object `ComposableSingletons$SubscriptionCardKt` {
    @Suppress("UNCHECKED_CAST")
    internal val discountedMonthlyCardContent: (Composer, Int) -> Unit = composableLambdaInstance(
        key = 496784125,
        tracked = false,
        block = @Composable {
            // Prices are passed as preformatted strings that include the currency sign, while
            // discountPercent is an Int (50 here). googlePlayIdentifier is left empty.
            val subscription = SubscriptionData(
                id = "1",
                title = "Премиум месяц",
                price = "199 ₽",
                discountPrice = "50 ₽",
                discountPercent = 50,
                imageUrl = "https://picsum.photos/400/200?random=1",
                googlePlayIdentifier = "",
                paymentMethod = PaymentMethod.Yookassa,
            )

            SubscriptionCard(
                subscription = subscription,
                onClick = {},
            )
        },
    ) as (Composer, Int) -> Unit
}
