/*
 * Adapts the Billing Library's product-details callback to a coroutine continuation, resuming it
 * once per response with a price string or null.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import kotlinx.coroutines.CancellableContinuation

/**
 * Local class for convenient handling of subscription product details
 */
internal class SubscriptionProductDetailsListener(
    private val continuation: CancellableContinuation<String?>,
) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: QueryProductDetailsResult,
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // On OK, the price comes from the first product, then its first subscription offer,
            // then that offer's first pricing phase. An empty or missing level anywhere in the
            // chain yields null.
            continuation.resume(
                productDetailsList.productDetailsList.firstOrNull()
                    ?.subscriptionOfferDetails?.firstOrNull()
                    ?.pricingPhases?.pricingPhaseList?.firstOrNull()
                    ?.formattedPrice, onCancellation = null
            )
        } else {
            // Any non-OK response code also resumes with null, so the waiting lookup never stays
            // suspended on an error.
            continuation.resume(null, onCancellation = null)
        }
    }
}
