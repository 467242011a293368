/*
 * Describes a subscription the user holds, with price strings, an expiry string, a renewal flag
 * and a payment method, and maps it to SubscriptionData with an extension function.
 */
package com.ralvofen.kinolenta.domain.models

import com.ralvofen.kinolenta.domain.models.billing.PaymentMethod

/**
 * price is the only var here, so it alone can be reassigned after construction.
 */
data class UserSubscriptionData(
    val id: String,
    val title: String,
    var price: String,
    val discountPrice: String,
    val discountPercent: Int?,
    val imageUrl: String?,
    val expiresAt: String,
    val autoRenew: Boolean,
    val googlePlayIdentifier: String,
    val paymentMethod: PaymentMethod,
) {
    companion object {
        /** Sample active Google Play subscription for previews. */
        val stub = UserSubscriptionData("1", "1 месяц", "499 ₽", "299 ₽", 50, "", "2025-12-31", true, "", PaymentMethod.GooglePlay)
    }
}

/**
 * Copies the matching fields by name; expiresAt and autoRenew are not passed, so the result does
 * not carry them.
 */
fun UserSubscriptionData.toSubscriptionData(): SubscriptionData {
    return SubscriptionData(
        id = this.id,
        title = this.title,
        discountPrice = this.discountPrice,
        price = this.price,
        imageUrl = this.imageUrl,
        paymentMethod = this.paymentMethod,
        googlePlayIdentifier = this.googlePlayIdentifier,
        discountPercent = this.discountPercent
    )
}
