package com.ralvofen.kinolenta.domain.models

import com.ralvofen.kinolenta.domain.models.billing.PaymentMethod

/**
 * Only price is var, so a copy can be repriced in place while discountPrice stays as built.
 */
data class SubscriptionData(
    val id: String, val title: String, var price: String, val discountPrice: String,
    val discountPercent: Int?, val imageUrl: String?, val googlePlayIdentifier: String, val paymentMethod: PaymentMethod
)
