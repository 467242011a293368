/*
 * Wraps one product-details query as a no-argument function, so it can run immediately or later as
 * a connection callback. Its result reaches the caller only through the continuation given to
 * SubscriptionProductDetailsListener.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.CancellableContinuation

/**
 * Queries subscription product details from Google Play
 */
internal class SubscriptionQueryBlock(
    private val repository: SubscriptionsRepositoryImpl,
    private val productList: List<QueryProductDetailsParams.Product>,
    private val continuation: CancellableContinuation<String?>,
) : () -> Unit {

    override fun invoke() {
        repository.billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build(),
            SubscriptionProductDetailsListener(continuation)
        )
    }
}
