/*
 * Maps the server's subscription DTOs to domain UserSubscriptionData, keeping list order but
 * dropping entries the mapping cannot use.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.ralvofen.kinolenta.data.Utils
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.domain.models.billing.getPaymentMethodName

/**
 * An entry is dropped whenever getPaymentMethodName returns null for its paymentMethod. Otherwise
 * fields are copied, with the discount percent worked out from both prices and expiresAt
 * reformatted.
 */
fun List<UserSubscriptionDto>.mapToUserSubscriptionData(): List<UserSubscriptionData> = mapNotNull { dto ->
    getPaymentMethodName(dto.paymentMethod)?.let { paymentMethod ->
        UserSubscriptionData(
            id = dto.id,
            title = dto.title,
            price = dto.price,
            discountPrice = dto.discountPrice,
            discountPercent = calculateDiscountPercent(dto.price, dto.discountPrice),
            imageUrl = dto.imageUrl,
            expiresAt = Utils.formatServerDate(dto.expiresAt),
            autoRenew = dto.autoRenew,
            googlePlayIdentifier = dto.googlePlayIdentifier,
            paymentMethod = paymentMethod,
        )
    }
}
