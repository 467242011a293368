/*
 * Looks up the formatted price of one subscription product. It builds a single-product SUBS
 * request, then suspends until SubscriptionProductDetailsListener resumes the continuation with
 * the first pricing phase's formatted price, or with null.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Requests subscription information from Google Play and returns the price text
 */
private class GooglePlaySubscriptionPriceLookup(
    private val subscriptionId: String,
    private val repository: SubscriptionsRepositoryImpl,
) {

    suspend operator fun invoke(): String? {
        return try {
            val productList =
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(subscriptionId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )

            suspendCancellableCoroutine { continuation ->
                val queryBlock = SubscriptionQueryBlock(repository, productList, continuation)

                // With a ready client the query runs immediately; otherwise
                // SubscriptionQueryRunner holds it until the repository's connection start calls
                // onReady.
                if (repository.billingClient.isReady) {
                    queryBlock()
                } else {
                    repository.startGooglePlayConnection(onReady = SubscriptionQueryRunner(queryBlock))
                }
            }
        } catch (e: Exception) {
            // Exceptions are printed and become a null result instead of propagating.
            e.printStackTrace()
            null
        }
    }
}
