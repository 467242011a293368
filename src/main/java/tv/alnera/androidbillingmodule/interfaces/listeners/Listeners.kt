/*
 * Result listeners for the one-off requests of IPayServicesStrategy, each with one success and one
 * error method. When a request goes through LimeBillingServices to a service that was not started,
 * neither method is called.
 */
package tv.alnera.androidbillingmodule.interfaces.listeners

import tv.alnera.androidbillingmodule.service.EnumPurchaseState
import tv.alnera.androidbillingmodule.service.PurchaseData
import tv.alnera.androidbillingmodule.service.SkuDetailData
import tv.alnera.androidbillingmodule.service.TransferDeviceListData

interface RequestInventoryListener {
    fun onSuccessRequestInventory(skuDetailsMap: Map<String, SkuDetailData>)
    fun onErrorRequestInventory(error: String)
}

interface RequestPurchasesListener {
    fun onSuccessRequestPurchases(purchaseDetailsMap: Map<String, PurchaseData>)
    fun onErrorRequestPurchases(error: String)
}

/**
 * Success may carry a null token; errors carry an EnumPurchaseState as well as the text.
 */
interface RequestPurchasesTokenListener {
    fun onSuccessRequestPurchases(confirmationToken: String?)
    fun onErrorRequestPurchases(error: String, state: EnumPurchaseState)
}

interface RequestTransferDeviceListListener {
    fun onSuccess(data: TransferDeviceListData)
    fun onError(error: String?)
}

interface RequestTransferListener {
    fun onSuccess()
    fun onError(error: String?)
}
