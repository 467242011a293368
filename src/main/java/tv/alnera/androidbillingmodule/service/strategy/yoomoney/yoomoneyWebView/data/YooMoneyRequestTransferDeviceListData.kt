/*
 * RequestTransferDeviceListData subclass that bundles an sku list, an email and two agent strings;
 * all four fields are non-null.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data

import tv.alnera.androidbillingmodule.service.RequestTransferDeviceListData

data class YooMoneyRequestTransferDeviceListData(
    val sku: List<String>,
    val email: String,
    val userAgent: String,
    val xLhdAgent: String
) : RequestTransferDeviceListData()
