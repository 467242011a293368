/*
 * Callbacks of the YooMoney web service. IYooMoneyWebSetup is a fun interface with only a success
 * method, so a lambda can be set, but a failed setup cannot be reported through it. The disable
 * callback is registered with setDisableSubscriptionCallBack.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks

import tv.alnera.androidbillingmodule.service.EnumPurchaseState
import tv.alnera.androidbillingmodule.service.strategy.PurchaseCallBack
import tv.alnera.androidbillingmodule.service.strategy.ServiceSetupCallBack

fun interface IYooMoneyWebSetup : ServiceSetupCallBack {
    fun onSuccess()
}

interface YooMoneyWebPurchaseCallBack : PurchaseCallBack {
    fun onYMWebPurchaseStart()
    fun onYMWebPurchaseSuccess()
    fun onYMWebPurchaseError(error: String?, status: EnumPurchaseState)
    fun onYMWebPurchaseBankError(status: EnumPurchaseState)
}

interface YooMoneyDisableSubscriptionCallBack {
    fun onDisableSubscriptionSuccess()
    fun onDisableSubscriptionError(error: String?, state: EnumPurchaseState)
}
