/*
 * Routes the app's billing calls to a strategy for each service, held in one map. Only
 * ControllerInitial.initService fills that map, by creating and starting the YooMoney web
 * strategy; verification through ControllerVerify stores nothing. After that, each request method
 * looks up the strategy for the given EnumPaymentService and passes its arguments on. When no
 * strategy is stored, the call is skipped and its listener or callback is never invoked. Activity
 * results go to every stored strategy.
 */
package tv.alnera.androidbillingmodule

import android.app.Activity
import android.content.Intent
import tv.alnera.androidbillingmodule.interfaces.IPayServicesStrategy
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestInventoryListener
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesListener
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestTransferDeviceListListener
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestTransferListener
import tv.alnera.androidbillingmodule.service.BaseInitBillingData
import tv.alnera.androidbillingmodule.service.BuySubscriptionData
import tv.alnera.androidbillingmodule.service.DisableSubscriptionData
import tv.alnera.androidbillingmodule.service.EnumPaymentService
import tv.alnera.androidbillingmodule.service.RequestPurchaseData
import tv.alnera.androidbillingmodule.service.RequestTransferDeviceListData
import tv.alnera.androidbillingmodule.service.RequestTransferSubscriptionData
import tv.alnera.androidbillingmodule.service.strategy.PurchaseCallBack
import tv.alnera.androidbillingmodule.service.strategy.SetupBillingInterfaces
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.YooMoneyWebPaymentStrategy
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks.YooMoneyDisableSubscriptionCallBack

/**
 * The app's entry to the payment services. Only services that are started have a strategy; calls
 * for a service that is not started do nothing. Google Play and Huawei billing are not on this
 * device (their SDKs are not part of the build), so they verify as absent and fail to start.
 */
class LimeBillingServices(private val activity: Activity) {

    /**
     * One strategy per service; a second initService with a YooMoney callback replaces the stored
     * strategy with a new one.
     */
    private val strategies = mutableMapOf<EnumPaymentService, IPayServicesStrategy>()

    fun interface VerifyCallBack {
        fun onVerified(result: Map<EnumPaymentService, Boolean>)
    }

    /**
     * Builds a throwaway YooMoneyWebPaymentStrategy only to ask whether the service exists; that
     * instance is never initialised or stored. Google and Huawei are fixed to false. The callback
     * runs synchronously, before verifyAllServices returns.
     */
    inner class ControllerVerify(private val mainDomain: String) {
        fun verifyAllServices(callBack: VerifyCallBack) {
            callBack.onVerified(
                mapOf(
                    EnumPaymentService.google to false,
                    EnumPaymentService.huawei to false,
                    EnumPaymentService.yooMoneyWebView to YooMoneyWebPaymentStrategy(mainDomain).isVerifyExistenceService(activity),
                )
            )
        }
    }

    inner class ControllerInitial {
        /**
         * Google and Huawei callbacks, when set, get an error at once. The YooMoney strategy goes
         * into the map before init, so anything its setup callback calls on this class can already
         * find it.
         */
        fun initService(setupBillingInterfaces: SetupBillingInterfaces, initData: BaseInitBillingData, mainDomain: String) {
            setupBillingInterfaces.googleSetupCallBacks?.onBillingSetupFinishedError("Google Play billing is not available")
            setupBillingInterfaces.huaweiSetupCallBacks?.onHuaweiSetupFinishError("Huawei billing is not available")
            setupBillingInterfaces.yooMoneyWebSetup?.let { callBack ->
                val strategy = YooMoneyWebPaymentStrategy(mainDomain)
                strategies[EnumPaymentService.yooMoneyWebView] = strategy
                strategy.init(activity, callBack, initData)
            }
        }
    }

    fun getControllerVerify(mainDomain: String) = ControllerVerify(mainDomain)

    fun getControllerInitial() = ControllerInitial()

    /**
     * Like all the forwarding methods below, does nothing when the service was not started, so the
     * listener then gets neither success nor error.
     */
    fun requestInventoryFrom(strategy: EnumPaymentService, skuList: List<String>, listener: RequestInventoryListener) {
        strategies[strategy]?.requestInventory(listener, skuList)
    }

    /**
     * requestPurchaseData may be null and is passed through unchecked; mainDomain goes to the
     * strategy as given.
     */
    fun requestPurchases(strategy: EnumPaymentService, requestPurchaseData: RequestPurchaseData?, mainDomain: String, listener: RequestPurchasesListener) {
        strategies[strategy]?.requestPurchases(requestPurchaseData, listener, mainDomain)
    }

    /**
     * launchBuySubscription takes no callback of its own, so the callback registered here is the
     * only one it can report to; set it first.
     */
    fun setPurchaseCallBack(strategy: EnumPaymentService, callBack: PurchaseCallBack) {
        strategies[strategy]?.setPurchaseCallBacks(callBack)
    }

    fun launchBuySubscription(strategy: EnumPaymentService, buySubscriptionData: BuySubscriptionData) {
        strategies[strategy]?.buySubscription(buySubscriptionData)
    }

    /**
     * tokenListener is never called when the strategy is absent.
     */
    fun getConfirmationTokenForYooMoneyQr(strategy: EnumPaymentService, buySubscriptionData: BuySubscriptionData, tokenListener: (String) -> Unit) {
        strategies[strategy]?.getConfirmationTokenForYooMoneyQr(buySubscriptionData, tokenListener)
    }

    fun setDisableSubscriptionCallBack(strategy: EnumPaymentService, callBack: YooMoneyDisableSubscriptionCallBack) {
        strategies[strategy]?.setDisableCallBacks(callBack)
    }

    fun launchDisableSubscription(strategy: EnumPaymentService, disableSubscriptionData: DisableSubscriptionData) {
        strategies[strategy]?.disableSubscription(disableSubscriptionData)
    }

    fun getSubscriptionTransferDeviceList(strategy: EnumPaymentService, data: RequestTransferDeviceListData?, listener: RequestTransferDeviceListListener) {
        strategies[strategy]?.getSubscriptionTransferDeviceList(data, listener)
    }

    fun transferSubscription(strategy: EnumPaymentService, data: RequestTransferSubscriptionData?, listener: RequestTransferListener) {
        strategies[strategy]?.transferSubscription(data, listener)
    }

    fun disableConnection(strategy: EnumPaymentService) {
        strategies[strategy]?.disableConnection()
    }

    /**
     * Every stored strategy receives every result, so each has to filter on requestCode itself.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        strategies.values.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }
}
