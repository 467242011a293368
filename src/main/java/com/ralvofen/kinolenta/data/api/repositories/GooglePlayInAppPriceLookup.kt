/*
 * Looks up the formatted price of one in-app product. It builds a single-product INAPP request,
 * suspends the coroutine, and hands the continuation to a query block that runs either now or
 * after the repository starts a connection.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Requests in-app product information from Google Play and returns the price text
 */
private class GooglePlayInAppPriceLookup(
    private val productId: String,
    private val repository: SubscriptionsRepositoryImpl,
) {

    suspend operator fun invoke(): String? {
        return try {
            val productList =
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                )

            suspendCancellableCoroutine { continuation ->
                val queryBlock = ProductQueryBlock(repository, productList, continuation)

                // A ready client is queried right away; otherwise the wrapped block is passed as
                // the onReady callback of the connection start.
                if (repository.billingClient.isReady) {
                    queryBlock()
                } else {
                    repository.startGooglePlayConnection(onReady = WrappedQueryBlock(queryBlock))
                }
            }
        } catch (e: Exception) {
            // Any exception is printed and turned into a null price, so callers never see it
            // thrown.
            e.printStackTrace()
            null
        }
    }
}
