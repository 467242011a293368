/*
 * RequestTransferSubscriptionData subclass with the same fields as
 * YooMoneyRequestTransferDeviceListData plus a deviceId; every field is non-null.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data

import tv.alnera.androidbillingmodule.service.RequestTransferSubscriptionData

data class YooMoneyRequestTransferSubscriptionData(
    val sku: List<String>,
    val email: String,
    val deviceId: String,
    val userAgent: String,
    val xLhdAgent: String
) : RequestTransferSubscriptionData()
