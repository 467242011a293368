/*
 * Handles a one-time in-app purchase. It registers the signed purchase JSON with the price from
 * the first product's first one-time offer, then consumes the purchase by its token only if
 * registration returns true.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsResult

/**
 * In-app purchase: registers the purchase with its price and consumes it on success
 */
private class SubscriptionPurchaseBlock(
    private val repository: SubscriptionsRepositoryImpl,
    private val purchase: Purchase,
    private val productDetailsList: QueryProductDetailsResult,
) {

    operator fun invoke() {
        // priceAmountMicros counts millionths of the currency unit and is sent as a string, so a
        // 1.99 price becomes "1990000". Both values are null when the details list or the offer
        // list is empty.
        if (repository.purchaseGooglePlaySubscription(
                signedPayload = purchase.originalJson,
                priceAmount = productDetailsList.productDetailsList.firstOrNull()
                    ?.oneTimePurchaseOfferDetailsList?.firstOrNull()?.priceAmountMicros?.toString(),
                priceCode = productDetailsList.productDetailsList.firstOrNull()
                    ?.oneTimePurchaseOfferDetailsList?.firstOrNull()?.priceCurrencyCode
            )
        ) {
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            repository.billingClient.consumeAsync(consumeParams) { billingResult, _ ->
                billingResult.responseCode
            }
        }
    }
}
