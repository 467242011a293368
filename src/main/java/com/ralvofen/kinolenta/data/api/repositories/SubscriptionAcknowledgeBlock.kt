/*
 * Handles a subscription purchase. Its signed JSON is registered through the repository without
 * price data, and the purchase is acknowledged by its token only if that registration returns
 * true.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase

/**
 * Subscription: registers the purchase and acknowledges it on success
 */
private class SubscriptionAcknowledgeBlock(
    private val repository: SubscriptionsRepositoryImpl,
    private val purchase: Purchase,
) {

    operator fun invoke() {
        if (repository.purchaseGooglePlaySubscription(
                signedPayload = purchase.originalJson,
                priceAmount = null,
                priceCode = null,
            )
        ) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            // The empty callback means the acknowledgement result is not checked.
            repository.billingClient.acknowledgePurchase(acknowledgePurchaseParams) { }
        }
    }
}
