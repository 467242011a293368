/*
 * Immutable set of request values for a YooMoney web subscription purchase, passed around as
 * BuySubscriptionData; only promoCode and languageIso have defaults.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data

import tv.alnera.androidbillingmodule.service.BuySubscriptionData

data class YooMoneyWebBuySubscriptionData(
    val sku: String,
    val packName: String,
    val promoCode: String? = null,
    val xToken: String,
    val userAgent: String,
    val xLhdAgent: String,
    val languageIso: String = ""
): BuySubscriptionData()
