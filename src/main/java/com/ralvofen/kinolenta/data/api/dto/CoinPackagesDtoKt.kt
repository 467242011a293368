/*
 * Maps the coin package response to domain CoinPackageData, giving each package the resolved
 * payment method and a computed bonus percentage.
 */
@file:JvmName("CoinPackagesDtoKt")

package com.ralvofen.kinolenta.data.api.dto

import com.ralvofen.kinolenta.domain.models.CoinPackageData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethod
import com.ralvofen.kinolenta.domain.models.billing.getPaymentMethodName

/**
 * When getPaymentMethodName returns null for the payment string, the result is an empty list, not
 * packages without a method.
 */
fun CoinPackagesDto.mapToCoinPackagesData() =
    getPaymentMethodName(paymentMethod)?.let { paymentMethod ->
        coinPackages.map { it.mapToCoinPackageData(paymentMethod) }
    }.orEmpty()

/**
 * The bonus percentage is bonusCoins divided by coins as a float, times 100, truncated toward
 * zero: 15 bonus on 100 coins gives 15, and 1 on 3 gives 33. With 0 coins the float result is
 * Infinity (toInt gives Int.MAX_VALUE), or NaN if bonusCoins is also 0 (toInt gives 0).
 */
fun CoinPackageDto.mapToCoinPackageData(paymentMethod: PaymentMethod) = CoinPackageData(
    id = id,
    title = title,
    price = price,
    coins = coins,
    bonusCoins = bonusCoins,
    bonusPercent = bonusCoins.div(coins.toFloat()).times(100).toInt(),
    googlePlayIdentifier = googlePlayIdentifier,
    paymentMethod = paymentMethod,
)
