package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data

import tv.alnera.androidbillingmodule.service.RequestPurchaseData

/** Reading the user's YooMoney purchases; needToDelay waits before the request. */
data class YooMoneyRequestPurchaseData(
    val userAgent: String,
    val xLhdAgent: String,
    val xToken: String?,
    val needToDelay: Boolean,
    val languageIso: String,
) : RequestPurchaseData()
