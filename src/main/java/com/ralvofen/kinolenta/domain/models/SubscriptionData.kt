/*
 * Describes a purchasable subscription plan, with its regular and discounted prices, image, store
 * identifier and payment method, and supplies sample plans through the companion.
 */
package com.ralvofen.kinolenta.domain.models

import com.ralvofen.kinolenta.domain.models.billing.PaymentMethod

/**
 * Only price is a var, so it alone can be reassigned after construction. discountPercent is
 * nullable and may be null even when discountPrice is set.
 */
data class SubscriptionData(
    val id: String, val title: String, var price: String, val discountPrice: String,
    val discountPercent: Int?, val imageUrl: String?, val googlePlayIdentifier: String, val paymentMethod: PaymentMethod
) {
    /**
     * getTestList builds fresh instances on every call, and all three use PaymentMethod.Yookassa.
     */
    companion object {
        /** Sample plans for previews (one discounted, two not). */
        fun getTestList(): List<SubscriptionData> = listOf(
            SubscriptionData("1", "Премиум месяц", "199 ₽", "50 ₽", 50, "https://picsum.photos/400/200?random=1", "", PaymentMethod.Yookassa),
            SubscriptionData("2", "Премиум год", "1990 ₽", "1490 ₽", null, "https://picsum.photos/400/200?random=2", "", PaymentMethod.Yookassa),
            SubscriptionData("3", "Семейная подписка", "299 ₽", "249 ₽", null, "https://picsum.photos/400/200?random=3", "", PaymentMethod.Yookassa),
        )
    }
}
