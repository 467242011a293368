/*
 * Huawei buy parameters: only the sku, passed as BuySubscriptionData.
 */
package tv.alnera.androidbillingmodule.service.strategy.huawei

import tv.alnera.androidbillingmodule.service.BuySubscriptionData

data class HuaweiBuySubscriptionData(val sku: String) : BuySubscriptionData()
