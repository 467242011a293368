/*
 * Supplies two shared composables built from fixed sample data. The first renders
 * UserSubscriptionCard for one auto-renewing subscription, and the second renders SubscriptionList
 * over three plans. Each lambda is created once and reused. The card gets an empty click handler,
 * and the list is given only its subscriptions.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethod

object `ComposableSingletons$SubscriptionListKt` {
    @Suppress("UNCHECKED_CAST")
    internal val userSubscriptionCardContent: (Composer, Int) -> Unit = composableLambdaInstance(
        key = 1935842043,
        tracked = false,
        block = @Composable {
            // UserSubscriptionData carries the same price fields as SubscriptionData plus an
            // expiresAt string and an autoRenew flag. Here imageUrl and googlePlayIdentifier are
            // empty strings even though the payment method is PaymentMethod.GooglePlay.
            val userSubscription = UserSubscriptionData(
                id = "1",
                title = "1 месяц",
                price = "499 ₽",
                discountPrice = "299 ₽",
                discountPercent = 50,
                imageUrl = "",
                expiresAt = "2025-12-31",
                autoRenew = true,
                googlePlayIdentifier = "",
                paymentMethod = PaymentMethod.GooglePlay,
            )

            // onClick is a no-op, so tapping the card triggers nothing.
            UserSubscriptionCard(
                subscription = userSubscription,
                onClick = {},
            )
        },
    ) as (Composer, Int) -> Unit

    /**
     * This lambda is built the same way as the card lambda above, but it shows several plans at
     * once instead of a single card.
     */
    @Suppress("UNCHECKED_CAST")
    internal val threePlanListContent: (Composer, Int) -> Unit = composableLambdaInstance(
        key = -945761928,
        tracked = false,
        block = @Composable {
            // The three plans cover different discount cases. The first sets discountPercent to
            // 50. The second and third set it to null, yet their discountPrice is still below
            // price (1490 against 1990, and 249 against 299). The list therefore shows discount
            // prices both with and without a percentage.
            SubscriptionList(
                subscriptions = listOf(
                    SubscriptionData(
                        id = "1",
                        title = "Премиум месяц",
                        price = "199 ₽",
                        discountPrice = "50 ₽",
                        discountPercent = 50,
                        imageUrl = "https://picsum.photos/400/200?random=1",
                        googlePlayIdentifier = "",
                        paymentMethod = PaymentMethod.Yookassa,
                    ),
                    SubscriptionData(
                        id = "2",
                        title = "Премиум год",
                        price = "1990 ₽",
                        discountPrice = "1490 ₽",
                        discountPercent = null, // Без скидки
                        imageUrl = "https://picsum.photos/400/200?random=2",
                        googlePlayIdentifier = "",
                        paymentMethod = PaymentMethod.Yookassa,
                    ),
                    SubscriptionData(
                        id = "3",
                        title = "Семейная подписка",
                        price = "299 ₽",
                        discountPrice = "249 ₽",
                        discountPercent = null,
                        imageUrl = "https://picsum.photos/400/200?random=3",
                        googlePlayIdentifier = "",
                        paymentMethod = PaymentMethod.Yookassa,
                    ),
                ),
            )
        },
    ) as (Composer, Int) -> Unit
}
