package com.ralvofen.kinolenta.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethod

/**
 * Shared samples for UserSubscriptionCard and SubscriptionList. Each lambda is built once and
 * reused.
 */
object `ComposableSingletons$SubscriptionListKt` {
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$1935842043`: (Composer, Int) -> Unit = composableLambdaInstance(
        key = 1935842043,
        tracked = false,
        block = @Composable {
            // An active subscription paid through Google Play. Unlike the other samples, imageUrl
            // is an empty string.
            val userSubscription = UserSubscriptionData(
                id = "1",
                name = "1 месяц",
                originalPrice = "499 ₽",
                discountPrice = "299 ₽",
                discountPercent = 50,
                imageUrl = "",
                activeUntil = "2025-12-31",
                isActive = true,
                periodStr = "premium_subscription",
                paymentMethod = PaymentMethod.GooglePlay,
            )

            UserSubscriptionCard(
                subscription = userSubscription,
                action = {},
            )
        },
    ) as (Composer, Int) -> Unit

    /**
     * The name uses an underscore where the key is negative, because a minus sign cannot appear in
     * a Kotlin identifier.
     */
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$_945761928`: (Composer, Int) -> Unit = composableLambdaInstance(
        key = -945761928,
        tracked = false,
        block = @Composable {
            // These three plans have distinct ids. One entry sets discountPercent and two pass
            // null, so the list receives both discounted and undiscounted entries.
            SubscriptionList(
                subscriptions = listOf(
                    SubscriptionData(
                        id = "1",
                        name = "Премиум месяц",
                        originalPrice = "199 ₽",
                        discountPrice = "50 ₽",
                        discountPercent = 50,
                        imageUrl = "https://picsum.photos/400/200?random=1",
                        periodStr = "premium_month",
                        paymentMethod = PaymentMethod.Yookassa,
                    ),
                    SubscriptionData(
                        id = "2",
                        name = "Премиум год",
                        originalPrice = "1990 ₽",
                        discountPrice = "1490 ₽",
                        discountPercent = null, // Без скидки
                        imageUrl = "https://picsum.photos/400/200?random=2",
                        periodStr = "premium_year",
                        paymentMethod = PaymentMethod.Yookassa,
                    ),
                    SubscriptionData(
                        id = "3",
                        name = "Семейная подписка",
                        originalPrice = "299 ₽",
                        discountPrice = "249 ₽",
                        discountPercent = null,
                        imageUrl = "https://picsum.photos/400/200?random=3",
                        periodStr = "family_plan",
                        paymentMethod = PaymentMethod.Yookassa,
                    ),
                ),
            )
        },
    ) as (Composer, Int) -> Unit
}
