/*
 * Carries the user agent, agent, optional token and language that a Huawei purchase request needs.
 */
package tv.alnera.androidbillingmodule.service.strategy.huawei

import tv.alnera.androidbillingmodule.service.RequestPurchaseData

data class HuaweiRequestPurchaseData(
    val userAgent: String,
    val xLHDAgent: String,
    val xToken: String?,
    val languageIso: String
) : RequestPurchaseData()
