/*
 * Pairs a purchase state with an optional message for a failed request.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.request

import tv.alnera.androidbillingmodule.service.EnumPurchaseState

data class NetworkFailure(
    val state: EnumPurchaseState,
    val message: String?
)
