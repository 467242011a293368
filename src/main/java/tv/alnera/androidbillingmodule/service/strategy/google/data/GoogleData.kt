/*
 * Google buy and purchase-read parameters. They subclass the base data types so they can pass
 * through IPayServicesStrategy; xToken may be null.
 */
package tv.alnera.androidbillingmodule.service.strategy.google.data

import tv.alnera.androidbillingmodule.service.BuySubscriptionData
import tv.alnera.androidbillingmodule.service.RequestPurchaseData

data class GoogleBuySubscriptionData(val sku: String) : BuySubscriptionData()

data class GoogleRequestPurchaseData(
    val userAgent: String,
    val xLHDAgent: String,
    val xToken: String?,
    val languageIso: String,
) : RequestPurchaseData()
