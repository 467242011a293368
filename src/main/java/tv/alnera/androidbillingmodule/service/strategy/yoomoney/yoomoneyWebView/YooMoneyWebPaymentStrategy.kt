/*
 * Runs web-based subscription payments against the backend at mainDomain through PaymentApi, and
 * shows the payment page either in a separate activity or in a fragment laid over the current
 * screen. Each network call builds a Retrofit service, runs on the io scheduler, delivers on the
 * main thread and joins one shared CompositeDisposable that disableConnection clears. Results go
 * either to listener arguments or to callbacks stored by setPurchaseCallBacks and
 * setDisableCallBacks, so those setters must run before buySubscription or disableSubscription for
 * any outcome to be seen. On the activity path the purchase is held as pending; a cancelled
 * activity then triggers up to three subscription checks before cancellation is reported.
 * requestPurchases refills the purchases map that the lookup methods read.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView
import alnera.ru.common.data.api.request.billing.DisableSubscriptionRequestData

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.webkit.WebSettings

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.clearFragmentResultListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

import okhttp3.FormBody

import tv.alnera.androidbillingmodule.interfaces.IPayServicesStrategy
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestInventoryListener
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesListener
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesTokenListener
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestTransferDeviceListListener
import tv.alnera.androidbillingmodule.interfaces.listeners.RequestTransferListener
import tv.alnera.androidbillingmodule.service.BaseInitBillingData
import tv.alnera.androidbillingmodule.service.BuySubscriptionData
import tv.alnera.androidbillingmodule.service.DisableSubscriptionData
import tv.alnera.androidbillingmodule.service.EnumPurchaseState
import tv.alnera.androidbillingmodule.service.PurchaseData
import tv.alnera.androidbillingmodule.service.RequestPurchaseData
import tv.alnera.androidbillingmodule.service.RequestTransferDeviceListData
import tv.alnera.androidbillingmodule.service.RequestTransferSubscriptionData
import tv.alnera.androidbillingmodule.service.SkuDetailData
import tv.alnera.androidbillingmodule.service.strategy.PurchaseCallBack
import tv.alnera.androidbillingmodule.service.strategy.ServiceBaseStrategy
import tv.alnera.androidbillingmodule.service.strategy.ServiceSetupCallBack
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.generators.PurchaseGenerator
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.PaymentApi
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.RestClient
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.toNetworkFailure
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data.RequestRestoreSubData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.response.ErrorRestoreSubResponseData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.response.ReceivedRestoreSubResponseData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.response.RestoreSubResponseData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks.IYooMoneyWebSetup
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks.YooMoneyDisableSubscriptionCallBack
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks.YooMoneyWebPurchaseCallBack
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.YooMoneyCtvWebBuySubscriptionData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.YooMoneyDisableSubscriptionData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.YooMoneyRequestPurchaseData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.YooMoneyRequestTransferDeviceListData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.YooMoneyRequestTransferSubscriptionData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.YooMoneyWebBuySubscriptionData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.ui.YooMoneyWebView
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.ui.YooMoneyWebViewFragment

/**
 * mainDomain is the base address for every Retrofit service built here except in requestPurchases,
 * whose own mainDomain parameter shadows this property inside that method.
 */
class YooMoneyWebPaymentStrategy(private val mainDomain: String) : ServiceBaseStrategy(), IPayServicesStrategy {

    /**
     * Replaced on every successful requestPurchases and emptied at the start of each call, so the
     * lookup methods return null while a request is pending or after it failed.
     */
    private var purchases = mutableMapOf<String, PurchaseData>()

    /**
     * Every subscription in the class is added here; clear() disposes them but keeps the container
     * usable, so requests made after disableConnection still work.
     */
    private var ctvDisposable = CompositeDisposable()
    /**
     * Outcomes are sent with safe calls, so while this is null every purchase result is dropped;
     * the fragment result handler sets it back to null after a final result.
     */
    private var yooMoneyPurchaseCallBack: YooMoneyWebPurchaseCallBack? = null
    /**
     * Used only by disableSubscription; null means its results go nowhere.
     */
    private var yooMoneyDisableSubscriptionCallBack: YooMoneyDisableSubscriptionCallBack? = null

    /**
     * Set only on the token path that opens YooMoneyWebView, and cleared on success or reported
     * cancellation; whether it is set decides if a cancelled activity is checked against the
     * server.
     */
    private var pendingPurchase: YooMoneyWebBuySubscriptionData? = null

    override fun init(
        activity: Activity,
        serviceSetupCallBack: ServiceSetupCallBack,
        initData: BaseInitBillingData
    ) {
        // The base init stores the activity later read as this.activity; the cast requires an
        // IYooMoneyWebSetup callback, initData is ignored and setup succeeds at once.
        super.init(activity)
        (serviceSetupCallBack as IYooMoneyWebSetup).onSuccess()
    }

    override fun requestInventory(
        requestInventoryListener: RequestInventoryListener,
        skuList: List<String>
    ) {
        // No product catalogue is fetched: skuList is ignored and an empty map is always reported.
        requestInventoryListener.onSuccessRequestInventory(mutableMapOf())
    }

    override fun requestPurchases(
        requestPurchaseData: RequestPurchaseData?,
        requestPurchasesListener: RequestPurchasesListener, mainDomain: String
    ) {
        // Emptied before validation, so even a rejected call leaves no cached purchases.
        purchases.clear()

        if (requestPurchaseData == null) {
            requestPurchasesListener.onErrorRequestPurchases("error request")
            return
        }

        // Requires the YooMoneyRequestPurchaseData subtype; any other subtype makes the cast
        // throw.
        val data = requestPurchaseData as YooMoneyRequestPurchaseData

        // Compares with the literal text "null", so a token that was turned into a string from
        // null is rejected before any request.
        if (data.xToken == "null") {
            requestPurchasesListener.onErrorRequestPurchases("Ошибка авторизации")
            return
        }

        // Example: needToDelay true gives 2000 ms, so the request starts about two seconds after
        // this call; false gives 0.
        val delay = if (data.needToDelay) 2000L else 0L
        val api: PaymentApi = RestClient.getRetrofit(mainDomain).create(PaymentApi::class.java)


        // Even with zero delay the request runs on a later main-looper pass, not inside this call.
        // disableConnection cannot cancel this Runnable; it only disposes subscriptions already
        // added.
        Handler(Looper.getMainLooper()).postDelayed({
            val subObservable = api
                .getSubscriptions(
                    RestClient.getHeaderMap(data.userAgent, data.xLhdAgent, data.xToken),
                    data.languageIso
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            ctvDisposable.add(subObservable.subscribe(
                { response ->
                    if (response.success) {
                        val purchaseGenerator = PurchaseGenerator()
                        // PurchaseGenerator turns the response list into the keyed map that
                        // getPurchaseDataBySku and getPurchaseDataById read.
                        purchases = purchaseGenerator.generateMap(response.purchaseList).toMutableMap()
                        requestPurchasesListener.onSuccessRequestPurchases(purchases)
                    } else {
                        requestPurchasesListener.onErrorRequestPurchases("error ")
                    }
                },
                { error ->
                    requestPurchasesListener.onErrorRequestPurchases("error request ${error.message}")
                }
            ))
        }, delay)
    }

    /**
     * Fetches only the confirmation token and hands it to the listener; unlike buySubscription it
     * opens no UI and sets no pending purchase.
     */
    override fun requestPurchasesToken(
        buySubscriptionData: BuySubscriptionData,
        requestPurchasesTokenListener: RequestPurchasesTokenListener
    ) {
        val activity = this.activity
        // Fails fast when WebView is unavailable, before any cast or network work.
        if (!isVerifyExistenceService(activity)) {
            requestPurchasesTokenListener.onErrorRequestPurchases(
                "webView не доступно",
                EnumPurchaseState.ItemNotSupport
            )
            return
        }

        // Requires YooMoneyWebBuySubscriptionData, the same subtype as the token path of
        // buySubscription.
        val data = buySubscriptionData as YooMoneyWebBuySubscriptionData
        val api = RestClient.getRetrofit(mainDomain).create(PaymentApi::class.java)

        if (data.xToken == "null") {
            requestPurchasesTokenListener.onErrorRequestPurchases(
                "Ошибка авторизации",
                EnumPurchaseState.AuthError
            )
            return
        }

        val subObservable = api
            .getConformationToken(
                RestClient.getHeaderMap(data.userAgent, data.xLhdAgent, data.xToken),
                data.sku
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        ctvDisposable.add(subObservable.subscribe(
            { response ->
                if (response.success) {
                    requestPurchasesTokenListener.onSuccessRequestPurchases(response.confirmationToken)
                } else {
                    requestPurchasesTokenListener.onErrorRequestPurchases(
                        response.message ?: "Ошибка запроса",
                        EnumPurchaseState.Failed
                    )
                }
            },
            { error ->
                val networkFailure = error.toNetworkFailure("Неизвестная ошибка")
                // toNetworkFailure turns the throwable into a message and a state; the fallback
                // text covers a null message.
                requestPurchasesTokenListener.onErrorRequestPurchases(
                    networkFailure.message ?: "Неизвестная ошибка",
                    networkFailure.state
                )
            }
        ))
    }

    /**
     * Chooses by runtime type: the CTV subtype is identified by email and shown in a fragment,
     * while every other subtype must be YooMoneyWebBuySubscriptionData and is shown in
     * YooMoneyWebView.
     */
    override fun buySubscription(buySubscriptionData: BuySubscriptionData) {
        val activity = this.activity
        if (!isVerifyExistenceService(activity)) {
            // Reported through the stored callback, so nothing is seen if setPurchaseCallBacks has
            // not been called.
            yooMoneyPurchaseCallBack?.onYMWebPurchaseError(
                "webView не доступно",
                EnumPurchaseState.ItemNotSupport
            )
            return
        }

        if (buySubscriptionData is YooMoneyCtvWebBuySubscriptionData) {
            val api = RestClient.getRetrofit(mainDomain).create(PaymentApi::class.java)

            // Start is signalled before the token request, so an error from that request always
            // follows a start.
            yooMoneyPurchaseCallBack?.onYMWebPurchaseStart()

            val subObservable = api
                .getConformationTokenWithEmail(
                    RestClient.getHeaderMap(buySubscriptionData.userAgent, buySubscriptionData.xLhdAgent, null),
                    buySubscriptionData.sku,
                    buySubscriptionData.email
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            ctvDisposable.add(subObservable.subscribe(
                { response ->
                    if (response.success) {
                        // Reads this.activity when the response arrives rather than the local
                        // captured earlier; a null activity makes openFragment return without any
                        // callback.
                        openFragment(this.activity, buySubscriptionData.packName, response.confirmationToken)
                    } else {
                        // A response that arrives but is not successful is reported as a rejected
                        // token, unlike transport errors, whose state comes from toNetworkFailure.
                        yooMoneyPurchaseCallBack?.onYMWebPurchaseError(
                            response.message ?: "request error",
                            EnumPurchaseState.YooMoneyTokenRejected
                        )
                    }
                },
                { error ->
                    val networkFailure = error.toNetworkFailure("Неизвестная ошибка")
                    yooMoneyPurchaseCallBack?.onYMWebPurchaseError(
                        networkFailure.message ?: "Неизвестная ошибка",
                        networkFailure.state
                    )
                }
            ))
        } else {
            val data = buySubscriptionData as YooMoneyWebBuySubscriptionData
            val api = RestClient.getRetrofit(mainDomain).create(PaymentApi::class.java)

            // The auth check runs before onYMWebPurchaseStart, so an auth error arrives without a
            // start.
            if (data.xToken == "null") {
                yooMoneyPurchaseCallBack?.onYMWebPurchaseError(
                    "Ошибка авторизации",
                    EnumPurchaseState.AuthError
                )
                return
            }

            yooMoneyPurchaseCallBack?.onYMWebPurchaseStart()

            val subObservable = api
                .getConformationToken(
                    RestClient.getHeaderMap(data.userAgent, data.xLhdAgent, data.xToken),
                    data.sku,
                    data.promoCode
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            ctvDisposable.add(subObservable.subscribe(
                { response ->
                    if (response.success) {
                        // Must be set before the activity opens so that a cancelled result can
                        // still be checked against the server for this purchase.
                        pendingPurchase = data
                        openActivity(this.activity, data.packName, response.confirmationToken)
                    } else {
                        yooMoneyPurchaseCallBack?.onYMWebPurchaseError(
                            response.message ?: "Ошибка запроса",
                            EnumPurchaseState.YooMoneyTokenRejected
                        )
                    }
                },
                { error ->
                    val networkFailure = error.toNetworkFailure("Неизвестная ошибка")
                    yooMoneyPurchaseCallBack?.onYMWebPurchaseError(
                        networkFailure.message ?: "Неизвестная ошибка",
                        networkFailure.state
                    )
                }
            ))
        }
    }

    override fun setPurchaseCallBacks(callBack: PurchaseCallBack) {
        // Requires a YooMoneyWebPurchaseCallBack; any other PurchaseCallBack makes the cast throw.
        this.yooMoneyPurchaseCallBack = callBack as YooMoneyWebPurchaseCallBack
    }

    override fun isVerifyExistenceService(context: Context): Boolean {
        // WebView is treated as unavailable when its default user agent cannot be obtained
        return try {
            // Only the exception matters; the returned user agent is discarded.
            WebSettings.getDefaultUserAgent(context)
            true
        } catch (exception: Exception) {
            false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Must equal the request code passed to startActivityForResult in openActivity; results
        // for other requests are ignored.
        if (requestCode != 8390439) return
        // Result codes other than OK and CANCELED do nothing and leave pendingPurchase set.
        when (resultCode) {
            Activity.RESULT_OK -> {
                pendingPurchase = null
                yooMoneyPurchaseCallBack?.onYMWebPurchaseSuccess()
            }
            // A cancelled page may still have completed payment, so the server is asked before
            // cancellation is reported.
            Activity.RESULT_CANCELED -> checkPurchaseAfterClose()
        }
    }

    /**
     * attempt counts checks from 1. Example: inactive on 1 retries as 2 after two seconds, then 3;
     * inactive again on 3 reports cancellation, so at most three requests and about four seconds
     * of waiting.
     */
    private fun checkPurchaseAfterClose(attempt: Int = 1) {
        // With nothing pending, such as after a success or an earlier cancellation, cancellation
        // is reported at once.
        val purchase = pendingPurchase ?: run {
            reportPurchaseCancelled()
            return
        }

        val api: PaymentApi = RestClient.getRetrofit(mainDomain).create(PaymentApi::class.java)
        // Uses the headers and language of the stored purchase, not the current caller.
        val subObservable = api
            .getSubscriptions(
                RestClient.getHeaderMap(purchase.userAgent, purchase.xLhdAgent, purchase.xToken),
                purchase.languageIso
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        ctvDisposable.add(subObservable.subscribe(
            { response ->
                val isActive = response.success &&
                    response.purchaseList.any { it.identifier == purchase.sku }
                if (isActive) {
                    pendingPurchase = null
                    yooMoneyPurchaseCallBack?.onYMWebPurchaseSuccess()
                } else if (attempt < 3) {
                    retryPurchaseCheck(attempt)
                } else {
                    reportPurchaseCancelled()
                }
            },
            {
                // A transport error counts the same as an inactive subscription: retry below
                // three, otherwise cancel.
                if (attempt < 3) retryPurchaseCheck(attempt) else reportPurchaseCancelled()
            }
        ))
    }

    private fun retryPurchaseCheck(attempt: Int) {
        // This delayed Runnable is not held in ctvDisposable, so disableConnection does not stop a
        // queued retry.
        Handler(Looper.getMainLooper()).postDelayed(
            { checkPurchaseAfterClose(attempt + 1) },
            2_000L
        )
    }

    private fun reportPurchaseCancelled() {
        // Cleared before the callback so that any later cancelled result finds nothing pending.
        pendingPurchase = null
        yooMoneyPurchaseCallBack?.onYMWebPurchaseError(
            "user cancelled",
            EnumPurchaseState.UserCancel
        )
    }

    @Deprecated(message = "identifier может приходить от других платформ")
    override fun getPurchaseDataBySku(sku: String): PurchaseData? {
        // Looks up the key produced by PurchaseGenerator; empty map gives null.
        return purchases[sku]
    }

    override fun getPurchaseDataById(id: Long): PurchaseData? {
        // Linear scan that skips entries with a null packId and returns the first match in map
        // iteration order, or null.
        for (purchase in purchases) {
            purchase.value.packId?.let {
                if (it == id) {
                    return purchase.value
                }
            }
        }
        return null
    }

    override fun getSkuDetailDataBySku(sku: String): SkuDetailData? {
        // No SKU details exist for this strategy; always null.
        return null
    }

    private fun openActivity(
        activity: Activity,
        packName: String,
        confirmationToken: String?
    ) {
        val intent = Intent(activity, YooMoneyWebView::class.java)
        intent.putExtra("packName", packName)
        intent.putExtra("conformationTokenYooMoney", confirmationToken)
        // The request code here is the one onActivityResult filters on; packName and the token
        // travel as intent extras.
        activity.startActivityForResult(intent, 8390439)
    }

    private fun openFragment(
        activity: Activity?,
        packName: String,
        confirmationToken: String?
    ) {
        // A missing activity ends the flow silently: no fragment is shown and no callback fires.
        if (activity == null) return

        // Requires a FragmentActivity; any other activity makes the cast throw.
        activity as FragmentActivity

        val fragment = YooMoneyWebViewFragment.newInstance(packName, confirmationToken)

        // Runs when the fragment is destroyed by any route, including after a result has been
        // delivered.
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Removed first so the observer cannot run twice.
                fragment.lifecycle.removeObserver(this)

                // The callback doubles as a flag for an undelivered result: the final-result
                // branch below nulls it, so a later destroy neither pops the stack nor reports
                // again. A bank error leaves it set, so the destroy after a bank error still pops
                // and reports UserCancel.
                if (yooMoneyPurchaseCallBack != null) {
                    activity.supportFragmentManager.popBackStack()
                }

                fragment.clearFragmentResultListener("yoo_money_fragment_request_key")
                yooMoneyPurchaseCallBack?.onYMWebPurchaseError(
                    "user cancelled",
                    EnumPurchaseState.UserCancel
                )
            }
        })

        // Registered on a later main-looper pass, after this method has queued the transaction;
        // with the fragment as lifecycle owner, AndroidX removes the listener when the fragment is
        // destroyed.
        Handler(Looper.getMainLooper()).post {
            activity.supportFragmentManager.setFragmentResultListener(
                "yoo_money_fragment_request_key",
                fragment
            ) { _, result ->
                val errorResult : Any? = result.getSerializable("yoo_money_error_result")
                if (errorResult is EnumPurchaseState) {
                    // This branch keeps the callback and listener, so a later result or the
                    // destroy observer can still report.
                    yooMoneyPurchaseCallBack?.onYMWebPurchaseBankError(errorResult as EnumPurchaseState)
                } else {
                    // true means paid, false means declined, and a missing value is treated as the
                    // user cancelling.
                    val finalResult: Boolean? = result.getSerializable("yoo_money_result") as Boolean?
                    when {
                        finalResult == true -> yooMoneyPurchaseCallBack?.onYMWebPurchaseSuccess()
                        finalResult == false -> yooMoneyPurchaseCallBack?.onYMWebPurchaseError(
                            "request error",
                            EnumPurchaseState.YooMoneyPaymentDeclined
                        )
                        else -> yooMoneyPurchaseCallBack?.onYMWebPurchaseError(
                            "user cancelled",
                            EnumPurchaseState.UserCancel
                        )
                    }

                    // Any later purchase needs setPurchaseCallBacks again, because this callback
                    // is now null.
                    yooMoneyPurchaseCallBack = null
                    fragment.clearFragmentResultListener("yoo_money_fragment_request_key")
                }
            }
        }

        // Added over the whole content area and put on the back stack so that popBackStack in the
        // destroy observer removes it; commitAllowingStateLoss still commits after the activity
        // state is saved.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Only the CTV subtype is handled; for any other type neither tokenListener nor the purchase
     * callback is called.
     */
    override fun getConfirmationTokenForYooMoneyQr(
        buySubscriptionData: BuySubscriptionData,
        tokenListener: (String) -> Unit
    ) {
        if (buySubscriptionData is YooMoneyCtvWebBuySubscriptionData) {
            val api = RestClient.getRetrofit(mainDomain).create(PaymentApi::class.java)

            yooMoneyPurchaseCallBack?.onYMWebPurchaseStart()

            val subObservable = api
                .getConformationTokenWithEmail(
                    RestClient.getHeaderMap(buySubscriptionData.userAgent, buySubscriptionData.xLhdAgent, null),
                    buySubscriptionData.sku,
                    buySubscriptionData.email
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            ctvDisposable.add(subObservable.subscribe(
                { response ->
                    val token = response.confirmationToken
                    // Both a successful response and a non-empty token are needed before the token
                    // is passed on.
                    if (response.success && !token.isNullOrEmpty()) {
                        tokenListener(token)
                    } else {
                        yooMoneyPurchaseCallBack?.onYMWebPurchaseError(
                            response.message ?: "request error",
                            EnumPurchaseState.YooMoneyTokenRejected
                        )
                    }
                },
                { error ->
                    val networkFailure = error.toNetworkFailure("Неизвестная ошибка")
                    yooMoneyPurchaseCallBack?.onYMWebPurchaseError(
                        networkFailure.message ?: "Неизвестная ошибка",
                        networkFailure.state
                    )
                }
            ))
        }
    }

    override fun disableSubscription(disableSubscriptionData: DisableSubscriptionData) {
        val activity = this.activity
        // Errors go to the stored disable callback, so setDisableCallBacks must come first.
        if (!isVerifyExistenceService(activity)) {
            yooMoneyDisableSubscriptionCallBack?.onDisableSubscriptionError(
                "webView не доступно",
                EnumPurchaseState.ItemNotSupport
            )
            return
        }

        // Requires the YooMoneyDisableSubscriptionData subtype; any other subtype makes the cast
        // throw.
        val data = disableSubscriptionData as YooMoneyDisableSubscriptionData
        val api = RestClient.getRetrofit(mainDomain).create(PaymentApi::class.java)

        if (data.xToken == "null") {
            yooMoneyDisableSubscriptionCallBack?.onDisableSubscriptionError(
                "Ошибка авторизации",
                EnumPurchaseState.AuthError
            )
            return
        }

        val subObservable = api
            .disableSubscription(
                RestClient.getHeaderMap(data.userAgent, data.xLhdAgent, data.xToken),
                data.languageIso,
                FormBody.Builder()
                    .add("pack_id", data.id.toString())
                    .build()
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        ctvDisposable.add(subObservable.subscribe(
            { response ->
                if (response.success) {
                    yooMoneyDisableSubscriptionCallBack?.onDisableSubscriptionSuccess()
                } else {
                    yooMoneyDisableSubscriptionCallBack?.onDisableSubscriptionError(
                        response.message ?: "Ошибка запроса",
                        EnumPurchaseState.Failed
                    )
                }
            },
            { error ->
                yooMoneyDisableSubscriptionCallBack?.onDisableSubscriptionError(
                    error.localizedMessage ?: "Неизвестная ошибка",
                    EnumPurchaseState.Unknown
                )
            }
        ))
    }

    override fun setDisableCallBacks(callBack: YooMoneyDisableSubscriptionCallBack) {
        this.yooMoneyDisableSubscriptionCallBack = callBack
    }

    override fun disableConnection() {
        // Disposes every subscription added so far and drops their pending results; delayed
        // Runnables already posted still run.
        ctvDisposable.clear()
    }


    /**
     * The state flow starts at null and is returned at once; the result replaces that value later,
     * so collectors see null first.
     */
    override fun restoreSubscription(restoreSubData: RequestRestoreSubData): Flow<RestoreSubResponseData> {
        val receivedRestoreSubResponseData = MutableStateFlow<RestoreSubResponseData?>(null)

        if (restoreSubData.xToken == "null") {
            // tryEmit on a MutableStateFlow always succeeds, so the auth error replaces null
            // before the flow is returned.
            receivedRestoreSubResponseData.tryEmit(
                ErrorRestoreSubResponseData(
                    "Ошибка авторизации",
                    EnumPurchaseState.AuthError
                )
            )
        } else {
            val api = RestClient.getRetrofit(mainDomain).create(PaymentApi::class.java)
            val subObservable = api
                .restoreSubscription(
                    RestClient.getHeaderMap(restoreSubData.userAgent, restoreSubData.xLhdAgent, restoreSubData.xToken),
                    FormBody.Builder()
                        .add("pack_id", restoreSubData.id.toString())
                        .build()
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            ctvDisposable.add(subObservable.subscribe(
                { response ->
                    if (response.success) {
                        // Success carries no data, only the ReceivedRestoreSubResponseData object.
                        receivedRestoreSubResponseData.tryEmit(ReceivedRestoreSubResponseData)
                    } else {
                        receivedRestoreSubResponseData.tryEmit(
                            ErrorRestoreSubResponseData(
                                response.message ?: "Ошибка запроса",
                                EnumPurchaseState.Failed
                            )
                        )
                    }
                },
                { error ->
                    receivedRestoreSubResponseData.tryEmit(
                        ErrorRestoreSubResponseData(
                            error.localizedMessage ?: "Неизвестная ошибка",
                            EnumPurchaseState.NetworkError
                        )
                    )
                }
            ))
        }
        // The cast lets the null start value reach collectors typed as non-null results.
        return receivedRestoreSubResponseData as Flow<RestoreSubResponseData>
    }

    override fun getSubscriptionTransferDeviceList(
        requestTransferDeviceListData: RequestTransferDeviceListData?,
        listener: RequestTransferDeviceListListener
    ) {
        // A null request is reported at once; no request is made.
        if (requestTransferDeviceListData == null) {
            listener.onError("error data")
            return
        }

        val data = requestTransferDeviceListData as YooMoneyRequestTransferDeviceListData
        val api = RestClient.getRetrofit(mainDomain).create(PaymentApi::class.java)
        val subObservable = api
            .getSubTransferDeviceList(
                RestClient.getHeaderMap(data.userAgent, data.xLhdAgent, null),
                FormBody.Builder()
                    .add("pack_id", data.sku.toString())
                    .add("action", "list")
                    .add("email", data.email)
                    .build()
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        ctvDisposable.add(subObservable.subscribe(
            { response ->
                if (response != null) {
                    listener.onSuccess(response)
                } else {
                    listener.onError("response body null")
                }
            },
            { error ->
                listener.onError("error request ${error.message}")
            }
        ))
    }

    override fun transferSubscription(
        requestTransferSubscriptionData: RequestTransferSubscriptionData?,
        listener: RequestTransferListener
    ) {
        if (requestTransferSubscriptionData == null) {
            listener.onError("error data")
            return
        }

        val data = requestTransferSubscriptionData as YooMoneyRequestTransferSubscriptionData
        val api = RestClient.getRetrofit(mainDomain).create(PaymentApi::class.java)
        // Like the device list, this call sends no user token; sku, email and the target deviceId
        // identify the transfer.
        val subObservable = api
            .transferSubscription(
                RestClient.getHeaderMap(data.userAgent, data.xLhdAgent, null),
                packId = data.sku,
                email = data.email,
                deviceId = data.deviceId
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        ctvDisposable.add(subObservable.subscribe(
            { response ->
                if (response.success) {
                    listener.onSuccess()
                } else {
                    // The server message is passed on as it is, with no fallback text.
                    listener.onError(response.message)
                }
            },
            { error ->
                listener.onError("error request ${error.message}")
            }
        ))
    }
}
