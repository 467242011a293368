/*
 * Callback contracts for a Google Play billing setup and purchase flow: the setup one goes into
 * SetupBillingInterfaces, the purchase one into setPurchaseCallBack. LimeBillingServices itself
 * calls only onBillingSetupFinishedError, because it starts no Google strategy.
 */
package tv.alnera.androidbillingmodule.callBacks.google

import tv.alnera.androidbillingmodule.service.EnumPurchaseState
import tv.alnera.androidbillingmodule.service.PurchaseData
import tv.alnera.androidbillingmodule.service.strategy.PurchaseCallBack
import tv.alnera.androidbillingmodule.service.strategy.ServiceSetupCallBack

interface GoogleSetupCallBacks : ServiceSetupCallBack {
    fun onBillingSetupFinishedSuccess()
    fun onBillingSetupFinishedError(error: String)
    fun onBillingServiceDisconnected()
}

interface GooglePurchaseCallBacks : PurchaseCallBack {
    fun onPurchaseAcknowledgeSuccess(purchaseData: PurchaseData, purchaseDataMap: Map<String, PurchaseData>)
    fun onAcknowledgePurchaseError(error: String, status: EnumPurchaseState)
    fun onAcknowledgePurchaseStart()
    fun onPurchaseUpdateError(error: String, status: EnumPurchaseState)
    fun onGoogleServicesAuthError(status: EnumPurchaseState)
}
