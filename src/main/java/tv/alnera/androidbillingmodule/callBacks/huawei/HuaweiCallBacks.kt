/*
 * Callback contracts for Huawei billing setup and purchase. LimeBillingServices calls only
 * onHuaweiSetupFinishError, directly in initService, because it starts no Huawei strategy. Error
 * methods give a text and, for purchases, an EnumPurchaseState.
 */
package tv.alnera.androidbillingmodule.callBacks.huawei

import tv.alnera.androidbillingmodule.service.EnumPurchaseState
import tv.alnera.androidbillingmodule.service.PurchaseData
import tv.alnera.androidbillingmodule.service.strategy.PurchaseCallBack
import tv.alnera.androidbillingmodule.service.strategy.ServiceSetupCallBack

interface HuaweiSetupCallBacks : ServiceSetupCallBack {
    fun onHuaweiSetupFinishSuccess()
    fun onHuaweiSetupFinishError(error: String)
}

interface HuaweiPurchaseCallBacks : PurchaseCallBack {
    fun onHuaweiPurchaseSuccess(purchaseData: PurchaseData, purchaseDataMap: Map<String, PurchaseData>)
    fun onHuaweiPurchaseError(error: String, status: EnumPurchaseState)
}
