/*
 * Handles buying subscriptions and coin packages through two channels: Yookassa, where the server
 * returns a payment link, and Google Play Billing, where the app runs the store purchase flow
 * itself. Server lists are cached in MutableStateFlows and refreshed by coroutines launched on one
 * shared IO scope. Google Play calls go through startGooglePlayConnection, which connects the
 * billing client on demand and queues callbacks until it is ready. Results arrive in
 * onPurchasesUpdated and pass to handlePurchase, which consumes or acknowledges the purchase and
 * then refreshes server state. Analytics for a purchase wait in a collector until the new coins or
 * the new subscription show up in that refreshed state.
 */
package com.ralvofen.kinolenta.data.api.repositories

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.ralvofen.kinolenta.analytics.AdjustAnalytics
import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.constants.CoinsEvent
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.dto.mapToSubscriptionDataList
import com.ralvofen.kinolenta.data.api.dto.mapToUserSubscriptionData
import com.ralvofen.kinolenta.data.api.dto.mapToYookassaPaymentMethods
import com.ralvofen.kinolenta.data.api.requests.CoinPackagesService
import com.ralvofen.kinolenta.data.api.requests.SubscriptionsService
import com.ralvofen.kinolenta.data.api.requests.UserService
import com.ralvofen.kinolenta.di.AppConfig
import com.ralvofen.kinolenta.domain.models.CoinPackageData
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethod
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethodData
import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.domain.utils.DataState
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * Log tag shared by every Google Play Billing message in this class.
 */
private const val BILLING_TAG = "BillingManager"

/**
 * Acts as the billing client's PurchasesUpdatedListener, so every Google Play purchase result
 * started by the flows below comes back to onPurchasesUpdated in this same instance.
 */
class SubscriptionsRepositoryImpl @Inject constructor(
    @ApplicationContext context: Context,
    private val apiClientConfig: ApiClientConfig,
    private val subscriptionsService: SubscriptionsService,
    private val userRepository: UserRepository,
    private val userService: UserService,
    private val coinPackagesService: CoinPackagesService,
    private val adjustAnalytics: AdjustAnalytics,
    private val appConfig: AppConfig,
) : SubscriptionsRepository, PurchasesUpdatedListener {

    /**
     * Holds at most one pending coin purchase, and a new purchase overwrites it. The buy methods
     * set it, and the balance collector in the first init block clears it after sending analytics.
     */
    internal var coinsCollector: CoinsCollector? = null

    /**
     * Snapshot of a coin purchase: the balance before buying is kept so that a later balance
     * increase can be taken as proof the purchase completed.
     */
    internal inner class CoinsCollector(
        val coinsBefore: Int,
        val coinPackage: CoinPackageData,
        val episodePrice: Int,
        private val paymentMethod: PaymentMethod,
    ) {
        /**
         * For Yookassa the package's own price is reported. For Google Play the store's localized
         * price is fetched first, and the coins report is skipped if that lookup returns null. The
         * Adjust event is sent in both cases.
         */
        suspend fun sendEvent() {
            when (paymentMethod) {
                is PaymentMethod.Yookassa -> {
                    KinolentaAnalytics.reportCoins(
                        CoinsEvent.Type.Buy(
                            coinPackage.title,
                            coinPackage.coins.toString(),
                            coinPackage.price,
                        )
                    )
                    adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_PURCHASE_COINS)
                }

                is PaymentMethod.GooglePlay -> {
                    // Suspends until the Play product details query answers, and gives null when
                    // no in-app product matches the identifier.
                    val price = getGooglePlayInAppPrice(coinPackage.googlePlayIdentifier)
                    price?.let {
                        KinolentaAnalytics.reportCoins(
                            CoinsEvent.Type.Buy(
                                coinPackage.title,
                                coinPackage.coins.toString(),
                                it,
                            )
                        )
                    }
                    adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_PURCHASE_COINS)
                }
            }
        }
    }

    /**
     * Pending subscription purchase awaiting confirmation. refreshUserSubscriptions clears it once
     * the bought subscription's id appears in the user's subscription list.
     */
    private var subscriptionCollector: SubscriptionCollector? = null

    private inner class SubscriptionCollector(
            val subscription: SubscriptionData,
            private val paymentMethod: PaymentMethod,
        ) {
        /**
         * Same split as the coin collector: the server-side price for Yookassa, and the Play
         * formatted price for Google Play, reported only when found.
         */
        suspend fun sendEvent() {
            when (paymentMethod) {
                is PaymentMethod.Yookassa -> {
                    KinolentaAnalytics.reportPremium(subscription.title, subscription.price)
                    adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_SUBSCRIPTION_STARTED)
                }
                is PaymentMethod.GooglePlay -> {
                    val price = getGooglePlaySubscriptionPrice(subscription.googlePlayIdentifier)
                    price?.let { KinolentaAnalytics.reportPremium(subscription.title, it) }
                    adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_SUBSCRIPTION_STARTED)
                }
            }
        }
    }


    /**
     * SupervisorJob keeps one failed launched coroutine from cancelling the scope or its siblings.
     * Every background refresh and billing follow-up runs here on the IO dispatcher.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Runs during construction, before billingClient below is initialized, so this block must
     * touch only userRepository and coinsCollector. The collection lasts as long as the scope
     * does.
     */
    init {
        coroutineScope.launch {
            userRepository.getCoinBalance().collect { state ->
                // Reports a pending coin purchase once the balance has grown
                val collector = coinsCollector
                // Example: with coinsBefore = 100, an emitted balance of 100 does nothing and 150
                // sends the event and clears the collector. A null, unchanged or lower balance
                // leaves the purchase pending.
                if (collector != null && state is DataState.Data && state.item != null && state.item > collector.coinsBefore) {
                    collector.sendEvent()
                    coinsCollector = null
                }
            }
        }
    }

    /**
     * Pending transactions are enabled for both one-time products and prepaid plans. Every
     * purchase result is routed to onPurchasesUpdated through setListener(this).
     */
    internal val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(
            PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .enablePrepaidPlans()
                .build()
        )
        .build()

    /**
     * Starts as Loading and afterwards keeps the last list or Error. It is shared by every caller
     * of getSubscriptions.
     */
    private val subscriptionsFlow = MutableStateFlow<DataState<List<SubscriptionData>>>(DataState.Loading)
    /**
     * Every call starts a network refresh, and collectors first see the cached value, then the
     * refreshed one.
     */
    override fun getSubscriptions(): Flow<DataState<List<SubscriptionData>>> {
        refreshSubscriptions()
        return subscriptionsFlow
    }

    override suspend fun getSubscriptionsOnce(): Result<List<SubscriptionData>> {
        // A stale Error is reset to Loading so the wait below waits for the new result. Existing
        // Data stays, so first() returns it at once without waiting for the refresh.
        if (subscriptionsFlow.value !is DataState.Data) subscriptionsFlow.value = DataState.Loading
        val flow = getSubscriptions()
        // Skips Loading and takes the first settled state: Data becomes success, and Error becomes
        // a failure with the message "No data".
        return when (val state = flow.filter { it !is DataState.Loading }.first()) {
            is DataState.Data -> Result.success(state.item)
            else -> Result.failure(Exception("No data"))
        }
    }

    override fun refreshSubscriptions() {
        coroutineScope.launch {
            // Loading is emitted only when there is no Data yet, so a refresh keeps showing the
            // previous list instead of dropping back to Loading.
            if (subscriptionsFlow.value !is DataState.Data) {
                subscriptionsFlow.emit(DataState.Loading)
            }

            // Waits for user data to load; the result itself is not used
            userRepository.getUserDataOnce()

            try {
                val response = subscriptionsService.getSubscriptions(
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale(),
                    clientApp = apiClientConfig.appName,
                )

                if (response.isSuccessful) {
                    // A successful response with no body throws on the non-null assertion and ends
                    // in the catch below as Error.
                    val subscriptions = response.body()!!.mapToSubscriptionDataList()
                    subscriptionsFlow.emit(DataState.Data(subscriptions))
                } else {
                    subscriptionsFlow.emit(DataState.Error)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                subscriptionsFlow.emit(DataState.Error)
            }
        }
    }

    /**
     * The collector is recorded before the request and stays even if the request fails. It is
     * cleared only when a subscription with the same id appears in the user's subscriptions.
     */
    override suspend fun buyYookassaSubscription(
        subscription: SubscriptionData,
        paymentMethod: PaymentMethodData.YookassaPaymentMethodData
    ): Result<String> {
        subscriptionCollector = SubscriptionCollector(subscription, PaymentMethod.Yookassa)

        return try {
            // A null redirect deeplink in the config is sent as an empty returnUrl.
            val response = subscriptionsService.purchaseYookassaSubscription(
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName,
                subscriptionId = subscription.id,
                returnUrl = appConfig.yookassaRedirectDeeplink.orEmpty(),
                paymentType = paymentMethod.type
            )

            // Success yields the payment link for the caller to open. Any other status becomes a
            // failure carrying the HTTP code.
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!.paymentLink)
            } else {
                Result.failure(Throwable("HTTP error: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }


    /**
     * Switches to IO itself. Only the response status is checked and the body is never read.
     */
    override suspend fun cancelYookassaSubscription(
        userSubscription: UserSubscriptionData
    ): Result<Unit> = withContext(Dispatchers.IO) {
        return@withContext try {
            val response = subscriptionsService.cancelYookassaSubscription(
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName,
                subscription = userSubscription.id,
            )
            if (response.isSuccessful) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("Cancel subscription failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getYookassaPaymentMethods(): Result<List<PaymentMethodData.YookassaPaymentMethodData>> {
        return try {
            // Fetches the Yookassa payment methods offered to this device and locale, mapped to
            // domain objects.
            val response = subscriptionsService.getPaymentMethods(
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName,
            )
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!.mapToYookassaPaymentMethods())
            } else {
                Result.failure(Throwable("HTTP error: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /** Google Play Billing **/

    override fun buyCoinPackageGooglePlay(
        activity: Activity,
        coinPackage: CoinPackageData,
        episodePrice: Int,
    ) {
        // The balance snapshot runs concurrently with the product query below. If the balance
        // cannot be read, no collector is set and no coin analytics are sent for this purchase.
        coroutineScope.launch {
            userRepository.getCoinBalanceOnce().getOrNull()?.let { coins ->
                coinsCollector = CoinsCollector(coins, coinPackage, episodePrice, PaymentMethod.GooglePlay)
            }
        }

        // Looks up exactly one in-app product by its Google Play identifier.
        val queries = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(coinPackage.googlePlayIdentifier)
                .setProductType(BillingClient.ProductType.INAPP).build()
        )
        val query = QueryProductDetailsParams.newBuilder()
            .setProductList(queries)
            .build()

        // Deferred so that it runs immediately when the client is ready, or later from
        // startGooglePlayConnection's queued callbacks.
        val launch: () -> Unit = {
            billingClient.queryProductDetailsAsync(query) { billingResult, productDetailsResult ->
                Log.d(BILLING_TAG, "billingResult: $billingResult, products: ${productDetailsResult.productDetailsList.count()}")

                // For any response code other than OK, the callback only logs and no purchase flow
                // starts.
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        // An empty product list, when the id is unknown to the store, also ends
                        // silently.
                        productDetailsResult.productDetailsList.firstOrNull()?.let { productDetails ->
                            launchGooglePlayPurchase(activity, productDetails)
                        }
                    }
                    else -> {
                        // TODO: show error
                    }
                }
            }
        }
        if (billingClient.isReady) {
            launch()
        } else {
            startGooglePlayConnection(launch)
        }
    }

    override fun buySubscriptionGooglePlay(
        activity: Activity,
        subscription: SubscriptionData,
    ) {
        // Unlike the coin flow, the collector is set synchronously because it needs no balance
        // snapshot.
        subscriptionCollector = SubscriptionCollector(subscription, PaymentMethod.GooglePlay)

        // Same flow as buyCoinPackageGooglePlay, but the product is queried as a subscription.
        val queries = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(subscription.googlePlayIdentifier)
                .setProductType(BillingClient.ProductType.SUBS).build()
        )
        val query = QueryProductDetailsParams.newBuilder()
            .setProductList(queries)
            .build()

        val launch: () -> Unit = {
            billingClient.queryProductDetailsAsync(query) { billingResult, productDetailsResult ->
                Log.d(BILLING_TAG, "billingResult: $billingResult, products: ${productDetailsResult.productDetailsList.count()}")

                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        productDetailsResult.productDetailsList.firstOrNull()?.let { productDetails ->
                            launchGooglePlayPurchase(activity, productDetails)
                        }
                    }
                    else -> {
                        // TODO: show error
                    }
                }
            }
        }
        if (billingClient.isReady) {
            launch()
        } else {
            startGooglePlayConnection(launch)
        }
    }

    /**
     * Runs on the shared IO scope and needs the user's uuid. Without user data it returns and the
     * purchase screen never opens.
     */
    private fun launchGooglePlayPurchase(
        activity: Activity,
        productDetails: ProductDetails
    ) {
        coroutineScope.launch {
            val uuid = userRepository.getUserDataOnce()?.uuid ?: return@launch

            // Subscriptions require an offer token, and the first offer is taken. One-time
            // products have no subscription offers, so no token is set for them.
            val offerToken = productDetails
                .subscriptionOfferDetails
                ?.firstOrNull()
                ?.offerToken

            val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
            offerToken?.let {
                productDetailsParams.setOfferToken(it)
            }

            // The user's uuid is attached as the account identifier carried with the purchase.
            val flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(productDetailsParams.build()))
                .setObfuscatedAccountId(uuid)
                .build()
            // The outcome is not returned here; it arrives later through onPurchasesUpdated.
            billingClient.launchBillingFlow(activity, flowParams)
        }
    }


    /**
     * True while a startConnection call is in flight. It keeps later callers from starting a
     * second connection.
     */
    private var isConnecting = false

    /**
     * onReady callbacks waiting for the in-flight connection. All of them run on success, and the
     * list is emptied on either outcome.
     */
    private val connectionCallbacks = mutableListOf<() -> Unit>()

    /**
     * Must stay below billingClient, isConnecting and connectionCallbacks: initializers run in
     * declaration order, and this call uses all three. It checks existing purchases at startup.
     */
    init {
        queryPurchasesAsync()
    }

    /**
     * If already ready, onReady runs at once. Otherwise it is queued, and only the first caller
     * starts the connection. Only that first caller's onError is wired to the listener, so the
     * onError of a call that joins an in-flight connection is never invoked.
     */
    internal fun startGooglePlayConnection(onReady: () -> Unit, onError: () -> Unit = {}) {
        if (billingClient.isReady) {
            onReady()
            return
        }

        connectionCallbacks.add(onReady)

        if (isConnecting) return

        isConnecting = true

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                isConnecting = false

                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Queued callbacks run in the order they were added, on the billing library's
                    // callback.
                    connectionCallbacks.forEach { it() }
                } else {
                    Log.e(BILLING_TAG, "Billing setup failed: ${billingResult.debugMessage}")
                }
                // Cleared after failure too, so failed requests are dropped instead of firing on a
                // later successful connection.
                connectionCallbacks.clear()
            }

            // A disconnect resets the flag so that the next call reconnects. Queued callbacks are
            // left in place for the next successful setup.
            override fun onBillingServiceDisconnected() {
                isConnecting = false
                Log.w(BILLING_TAG, "Billing service disconnected")
                onError()
            }
        })
    }


    /** Google Play check **/
    override fun validateGooglePlayPurchases() {
        // Exposed through the repository interface. It re-reads purchases and updates the
        // active-subscription flow.
        checkUnprocessedPurchases()
    }

    /**
     * Pairs of first product id and auto-renewing flag. Only checkUnprocessedPurchases writes it,
     * so it stays Loading until that has run.
     */
    internal val activeSubscriptionsFlow = MutableStateFlow<DataState<List<Pair<String, Boolean>>>>(DataState.Loading)
    override fun getActiveGooglePlaySubscriptions(): Flow<DataState<List<Pair<String, Boolean>>>> {
        return activeSubscriptionsFlow
    }


    /**
     * Startup pass over both product types. The SUBS result is used only on OK, while the INAPP
     * result is used whatever the response code.
     */
    private fun queryPurchasesAsync() {
        startGooglePlayConnection({
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            ) { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    for (purchase in purchases) {
                        Log.d(BILLING_TAG, "Active purchase: ${purchase.products}")
                        handlePurchase(purchase)
                    }
                }
            }

            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            ) { _, purchases ->
                purchases.forEach {
                    Log.d(BILLING_TAG, "Active purchase: ${it.products}")
                    handlePurchase(it)
                }
            }
        })
    }

    /**
     * Reprocesses every owned purchase through handlePurchase and publishes the current
     * subscriptions. Both queries run only after the client is connected.
     */
    fun checkUnprocessedPurchases() {
        startGooglePlayConnection(
            onReady = {
                // INAPP
                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
                ) { billingResult, purchases ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        for (purchase in purchases) {
                            handlePurchase(purchase)
                        }
                    }
                }

                // SUBS
                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                ) { billingResult, purchases ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        purchases.forEach { handlePurchase(it) }
                        // Example: a purchase whose products are ["p1"] and that auto-renews
                        // becomes ("p1", true). A purchase with no products maps to ("", false or
                        // true).
                        val active = purchases.map { it.products.firstOrNull().orEmpty() to it.isAutoRenewing }
                        // The billing callback is not a coroutine, so the suspend emit is launched
                        // on the shared scope.
                        coroutineScope.launch {
                            activeSubscriptionsFlow.emit(DataState.Data(active))
                        }
                    }
                }
            },
            onError = {
                coroutineScope.launch {
                    // Reached only when the connection started by this call later disconnects, as
                    // explained in startGooglePlayConnection.
                    activeSubscriptionsFlow.emit(DataState.Error)
                }
            }
        )
    }

    /**
     * Classifies a purchase by looking up its first product as an in-app product. If it is found,
     * the purchase is treated as one-time and consumed; otherwise it is treated as a subscription
     * and acknowledged. Purchases with no products are ignored.
     */
    private fun handlePurchase(purchase: Purchase) {
        val productId = purchase.products.firstOrNull() ?: return

        val query = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                )
            ).build()

        billingClient.queryProductDetailsAsync(query) { billingResult, productDetailsResult ->
            val productDetails = productDetailsResult.productDetailsList
            if (productDetails.isNotEmpty()) {
                coroutineScope.launch {
                    // One-time product: reports the purchase and consumes it so it can be bought again
                    val offer = productDetailsResult.productDetailsList.first().oneTimePurchaseOfferDetails
                    // priceAmountMicros is the price times 1,000,000, so 99.00 is sent as
                    // "99000000". A missing offer sends empty strings.
                    val processed = purchaseGooglePlaySubscription(
                        purchase.originalJson,
                        offer?.priceAmountMicros?.toString().orEmpty(),
                        offer?.priceCurrencyCode.orEmpty(),
                    )
                    // purchaseGooglePlaySubscription returns true in both of its branches, so a
                    // found one-time product is always consumed after the refreshes are triggered.
                    if (processed) {
                        // Consumption frees the product to be bought again, and its result is not
                        // checked.
                        billingClient.consumeAsync(
                            ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                        ) { _, _ -> }
                    }
                }
            } else {
                // Already acknowledged subscriptions are left alone. A new one is acknowledged,
                // and only an OK result triggers a refresh of the user's subscriptions from the
                // server.
                if (!purchase.isAcknowledged) {
                    coroutineScope.launch {
                        billingClient.acknowledgePurchase(
                            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                        ) { result ->
                            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                                refreshUserSubscriptions()
                            }
                        }
                    }
                }
            }
        }
    }


    /** Google Play Billing **/
    /* ****************************************************************************************** */
    /* ****************************** Google Play Subscriptions ********************************* */
    /* ****************************************************************************************** */

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Cancellations, errors and a null list are ignored here. Purchases missed this way are
        // picked up by the next queryPurchasesAsync or checkUnprocessedPurchases pass.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) {
            return
        }
        for (purchase in purchases) {
            if (purchase == null) continue
            handlePurchase(purchase)
        }
    }

    /**
     * Wraps the callback query in a suspending call. The price is the formatted price of the first
     * pricing phase of the first offer, or null when any link in that chain is missing.
     */
    override suspend fun getGooglePlaySubscriptionPrice(subscriptionId: String): String? {
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<String?> { continuation ->
                val query = QueryProductDetailsParams.newBuilder()
                    .setProductList(
                        listOf(
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(subscriptionId)
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()
                        )
                    ).build()
                billingClient.queryProductDetailsAsync(query) { _, productDetailsResult ->
                    val price = productDetailsResult.productDetailsList.firstOrNull()
                        ?.subscriptionOfferDetails?.firstOrNull()
                        ?.pricingPhases?.pricingPhaseList?.firstOrNull()
                        ?.formattedPrice
                    continuation.resume(price)
                }
            }
        }
    }

    /**
     * Same pattern for in-app products, reading the one-time offer's formatted price, with null
     * when no product matches.
     */
    override suspend fun getGooglePlayInAppPrice(productId: String): String? {
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<String?> { continuation ->
                val query = QueryProductDetailsParams.newBuilder()
                    .setProductList(
                        listOf(
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()
                        )
                    ).build()
                billingClient.queryProductDetailsAsync(query) { _, productDetailsResult ->
                    val price = productDetailsResult.productDetailsList.firstOrNull()
                        ?.oneTimePurchaseOfferDetails
                        ?.formattedPrice
                    continuation.resume(price)
                }
            }
        }
    }

    /**
     * Only triggers refreshes of the user's subscriptions and coin balance. Those refreshes
     * confirm the purchase indirectly by sending pending analytics when the new data arrives.
     */
    internal fun purchaseGooglePlaySubscription(signedPayload: String, priceAmount: String?, priceCode: String?): Boolean {
        return try {
            refreshUserSubscriptions()
            userRepository.refreshCoinBalance()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }


    /** User Subscriptions **/
    private val userSubscriptionsFlow = MutableStateFlow<DataState<List<UserSubscriptionData>>>(DataState.Loading)

    /**
     * A refresh starts only when nothing has settled yet. Cached Data or Error is returned
     * immediately without hitting the network.
     */
    override suspend fun getUserSubscriptionsCached(): Result<List<UserSubscriptionData>> {
        if (userSubscriptionsFlow.value is DataState.Loading) {
            refreshUserSubscriptions()
        }
        return when (val state = userSubscriptionsFlow.filter { it !is DataState.Loading }.first()) {
            is DataState.Data -> Result.success(state.item)
            else -> Result.failure(Exception("No data"))
        }
    }

    /**
     * Always starts a refresh, and collectors see the cached state first.
     */
    override fun getUserSubscriptions(): Flow<DataState<List<UserSubscriptionData>>> {
        refreshUserSubscriptions()
        return userSubscriptionsFlow
    }

    /**
     * Returns null when the last load failed, true for a non-empty list and false for an empty
     * one. It loads first if nothing has settled yet.
     */
    override suspend fun isHasSubscription(): Boolean? {
        return if (userSubscriptionsFlow.value !is DataState.Loading) {
            hasSubscription(userSubscriptionsFlow.value)
        } else {
            refreshUserSubscriptions()
            userSubscriptionsFlow.filter { it !is DataState.Loading }.first().let { hasSubscription(it) }
        }
    }

    private fun hasSubscription(subscriptions: DataState<List<UserSubscriptionData>>): Boolean? {
        return when (subscriptions) {
            is DataState.Data -> subscriptions.item.isNotEmpty()
            else -> null
        }
    }

    override fun refreshUserSubscriptions() {
        coroutineScope.launch {
            // Keeps the previous list visible during refresh, as refreshSubscriptions does.
            if (userSubscriptionsFlow.value !is DataState.Data) {
                userSubscriptionsFlow.emit(DataState.Loading)
            }
            // Suspends until user data is available, and the result is not read.
            userRepository.getUserDataOnce()
            try {
                val response = userService.getUserSubscriptions(
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale(),
                    clientApp = apiClientConfig.appName,
                )
                if (response.isSuccessful && response.body() != null) {
                    val data = response.body()!!.mapToUserSubscriptionData()
                    // A pending subscription purchase counts as complete once its id appears in
                    // the returned list. The event is sent before the new list is emitted.
                    subscriptionCollector?.let { collector ->
                        data.find { it.id == collector.subscription.id }?.let {
                            collector.sendEvent()
                            subscriptionCollector = null
                        }
                    }
                    userSubscriptionsFlow.emit(DataState.Data(data))
                } else {
                    userSubscriptionsFlow.emit(DataState.Error)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                userSubscriptionsFlow.emit(DataState.Error)
            }
        }
    }


    /** User CoinBalance **/

    override suspend fun buyYookassaCoinPackage(
        episodePrice: Int,
        coinPackage: CoinPackageData,
        paymentMethod: PaymentMethodData.YookassaPaymentMethodData,
    ): Result<String> {
        // Unlike the Google Play path, the balance is read before the request, because this method
        // already suspends. If the read fails, no collector is set.
        userRepository.getCoinBalanceOnce().getOrNull()?.let { coins ->
            coinsCollector = CoinsCollector(coins, coinPackage, episodePrice, PaymentMethod.Yookassa)
        }

        return try {
            val response = coinPackagesService.purchaseYookassaCoinPackage(
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName,
                coinPackageId = coinPackage.id,
                returnUrl = appConfig.yookassaRedirectDeeplink.orEmpty(),
                paymentType = paymentMethod.type,
            )
            // Success yields the Yookassa payment link. The new coins are detected later by the
            // balance collector in the first init block.
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!.paymentLink)
            } else {
                Result.failure(Throwable("HTTP error: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
