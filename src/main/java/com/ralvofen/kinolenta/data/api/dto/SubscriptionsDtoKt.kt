/*
 * Maps the subscription response to domain SubscriptionData and derives a discount figure from
 * leniently parsed price strings.
 */
@file:JvmName("SubscriptionsDtoKt")

package com.ralvofen.kinolenta.data.api.dto

import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.billing.getPaymentMethodName

fun SubscriptionsDto.mapToSubscriptionDataList(): List<SubscriptionData> {
    // This is resolved once for all items. If it is null, every item maps to null and the returned
    // list is empty.
    val paymentMethodName = getPaymentMethodName(paymentMethod)
    return subscriptions.mapNotNull {
        paymentMethodName?.let { paymentMethod ->
            SubscriptionData(
                it.id,
                it.title,
                it.price,
                it.discountPrice,
                calculateDiscountPercent(it.price, it.discountPrice),
                it.imageUrl,
                it.googlePlayIdentifier,
                paymentMethod
            )
        }
    }
}

/**
 * Returns null when either string fails to parse or the result is not positive. A zero price
 * yields NaN, which toInt turns into 0, so the result is null.
 */
fun calculateDiscountPercent(price: String, discountPrice: String): Int? {
    val priceValue = price.priceToDoubleOrNull()
    val discountPriceValue = discountPrice.priceToDoubleOrNull()
    return if (priceValue != null && discountPriceValue != null) {
        val discount = ((discountPriceValue % priceValue * 100).toInt())
        discount.takeIf { it > 0 }
    } else {
        null
    }
}

/**
 * Keeps only digits, dots, commas and minus signs, then treats commas as decimal points, so "12,50
 * €" becomes 12.5.
 */
fun String.priceToDoubleOrNull(): Double? =
    replace("""[^\d.,-]""".toRegex(), "").replace(',', '.').toDoubleOrNull()
