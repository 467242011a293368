/*
 * Holds the inputs for one subscription purchase as a BuySubscriptionData subtype; only promoCode
 * may be left out, and it defaults to null.
 */
package tv.alnera.androidbillingmodule.woovi.data.models

import tv.alnera.androidbillingmodule.service.BuySubscriptionData

data class WooviBuySubscriptionData(
    val packId: Long,
    val sku: String,
    val packName: String,
    val promoCode: String? = null,
    val xToken: String,
    val userAgent: String,
    val xLhdAgent: String,

    val email: String,
    val taxId: String,
) : BuySubscriptionData()
