package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data

import tv.alnera.androidbillingmodule.service.BuySubscriptionData

/** Buying on the TV app: the user is known by email, not by a token. */
data class YooMoneyCtvWebBuySubscriptionData(
    val sku: String,
    val packName: String,
    val email: String,
    val userAgent: String,
    val xLhdAgent: String,
) : BuySubscriptionData()
