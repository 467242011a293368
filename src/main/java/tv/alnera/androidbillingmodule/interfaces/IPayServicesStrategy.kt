/*
 * The contract each payment service implements. LimeBillingServices stores one per started service
 * and passes calls to it by EnumPaymentService key. requestPurchasesToken, the three lookup
 * methods and restoreSubscription are not reached through that class.
 */
package tv.alnera.androidbillingmodule.interfaces

import android.app.Activity
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.flow.Flow
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestInventoryListener
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesListener
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesTokenListener
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestTransferDeviceListListener
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestTransferListener
import tv.alnera.androidbillingmodule.service.BaseInitBillingData
import tv.alnera.androidbillingmodule.service.BuySubscriptionData
import tv.alnera.androidbillingmodule.service.DisableSubscriptionData
import tv.alnera.androidbillingmodule.service.PurchaseData
import tv.alnera.androidbillingmodule.service.RequestPurchaseData
import tv.alnera.androidbillingmodule.service.RequestTransferDeviceListData
import tv.alnera.androidbillingmodule.service.RequestTransferSubscriptionData
import tv.alnera.androidbillingmodule.service.SkuDetailData
import tv.alnera.androidbillingmodule.service.strategy.PurchaseCallBack
import tv.alnera.androidbillingmodule.service.strategy.ServiceSetupCallBack
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data.RequestRestoreSubData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.response.RestoreSubResponseData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks.YooMoneyDisableSubscriptionCallBack

/**
 * What a payment service does for the app: start, list products and purchases, buy, cancel,
 * restore and move subscriptions.
 */
interface IPayServicesStrategy {
    /**
     * initService calls this right after storing the strategy; the setup callback is the service's
     * own type, which is IYooMoneyWebSetup for YooMoney.
     */
    fun init(activity: Activity, serviceSetupCallBack: ServiceSetupCallBack, initData: BaseInitBillingData)
    fun requestInventory(requestInventoryListener: RequestInventoryListener, skuList: List<String>)
    fun requestPurchases(requestPurchaseData: RequestPurchaseData?, requestPurchasesListener: RequestPurchasesListener, mainDomain: String)
    fun requestPurchasesToken(buySubscriptionData: BuySubscriptionData, requestPurchasesTokenListener: RequestPurchasesTokenListener)
    /**
     * Takes no callback parameter, so the only callback it can report to is the one given to
     * setPurchaseCallBacks.
     */
    fun buySubscription(buySubscriptionData: BuySubscriptionData)
    fun setPurchaseCallBacks(callBack: PurchaseCallBack)
    /**
     * ControllerVerify calls this on a fresh instance that was never initialised, so it has to
     * work without init.
     */
    fun isVerifyExistenceService(context: Context): Boolean
    /**
     * Receives every activity result of the host, not only those of its own requests, so it has to
     * check requestCode.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    /**
     * The lookups return nullable values, so callers have to handle a sku or id with no match.
     */
    fun getPurchaseDataBySku(sku: String): PurchaseData?
    fun getPurchaseDataById(id: Long): PurchaseData?
    fun getSkuDetailDataBySku(sku: String): SkuDetailData?
    fun getConfirmationTokenForYooMoneyQr(buySubscriptionData: BuySubscriptionData, tokenListener: (String) -> Unit)
    /**
     * Likewise, the only callback it can report to is the one set by setDisableCallBacks.
     */
    fun disableSubscription(disableSubscriptionData: DisableSubscriptionData)
    fun setDisableCallBacks(callBack: YooMoneyDisableSubscriptionCallBack)
    /**
     * Reached through disableConnection; the strategy stays in the map afterwards.
     */
    fun disableConnection()
    fun restoreSubscription(restoreSubData: RequestRestoreSubData): Flow<RestoreSubResponseData>
    fun getSubscriptionTransferDeviceList(requestTransferDeviceListData: RequestTransferDeviceListData?, listener: RequestTransferDeviceListListener)
    fun transferSubscription(requestTransferSubscriptionData: RequestTransferSubscriptionData?, listener: RequestTransferListener)
}
