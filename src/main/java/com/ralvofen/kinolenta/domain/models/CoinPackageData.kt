/*
 * Describes a coin package for sale and the payment method used to buy it.
 */
package com.ralvofen.kinolenta.domain.models

import com.ralvofen.kinolenta.domain.models.billing.PaymentMethod

data class CoinPackageData(
    val id: String,
    val title: String,
    var price: String,
    val coins: Int,
    val bonusCoins: Int,
    val bonusPercent: Int,
    val googlePlayIdentifier: String,
    val paymentMethod: PaymentMethod,
)
