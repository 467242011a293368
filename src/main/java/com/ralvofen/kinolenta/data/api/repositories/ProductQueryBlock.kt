/*
 * Starts an asynchronous billing query for the given products and resumes the continuation with
 * the first product's formatted one-time price, or null; the caller stays suspended until the
 * listener answers.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.CancellableContinuation

/**
 * Блок запроса, возвращающий цену товара
 */
internal class ProductQueryBlock(
    private val repository: SubscriptionsRepositoryImpl,
    private val productList: List<QueryProductDetailsParams.Product>,
    private val continuation: CancellableContinuation<String?>
) : () -> Unit {

    override fun invoke() {
        repository.billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(productList).build(),
            ProductDetailsResponseListener { billingResult, productDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val productDetails = productDetailsList.productDetailsList.firstOrNull()
                    // Null when the list is empty or the product has no one-time offer.
                    val price = productDetails?.oneTimePurchaseOfferDetails?.formattedPrice
                    continuation.resume(price, null)
                } else {
                    // Any non-OK response also yields null, so callers cannot tell a failure from
                    // a missing price.
                    continuation.resume(null, null)
                }
            }
        )
    }
}
