/*
 * Loads and shows interstitial ads by placement id through the ad SDK, and supplies bidder tokens.
 * loadInterstitial checks for an Activity, resolves identifiers through MaticooParams and applies
 * any Boolean consent flag. It then stores the placement id and launches an init coroutine with a
 * load task. load connects SDK events to an InterstitialLoadListener through the shared sdkWrapper
 * registries and requests the ad, using the bid response when one is given. showInterstitial
 * reuses that listener for show events, and onInvalidate removes it from both registries and
 * clears both fields.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity
import android.content.Context
import com.maticoo.sdk.ad.interstitial.InterstitialAd
import com.maticoo.sdk.core.MaticooAds
import com.quarilin.ads.mediation.base.MediatedAdapterInfo
import com.quarilin.ads.mediation.base.MediatedBidderTokenLoadListener
import com.quarilin.ads.mediation.base.MediatedBidderTokenLoader
import com.quarilin.ads.mediation.base.initialize.MediatedAdapterInitializationResult
import com.quarilin.ads.mediation.base.initialize.MediatedAdapterInitializer
import com.quarilin.ads.mediation.interstitial.MediatedInterstitialAdapter
import kotlinx.coroutines.launch

abstract class InterstitialAdapterBase :
    MediatedInterstitialAdapter(),
    MediatedBidderTokenLoader,
    MediatedAdapterInitializer {

    private val errorMapper = ErrorFactory()
    private val sdkWrapper = DependencyHolder.interstitialSdkWrapper.value
    private val tokenLoader = BidderTokenLoader(DependencyHolder.bidderTokenExecutor.value)
    private val consentHelper = DependencyHolder.consentHelper.value
    private val scopeHolder = DependencyHolder.scopeHolder.value
    private val initializer = MaticooInitializer(scopeHolder)

    /**
     * Shared by load, show and invalidate. While either field is null, showInterstitial returns
     * early and onInvalidate skips registry cleanup.
     */
    private var placementId: String? = null
    private var interstitialListener: InterstitialLoadListener? = null

    // Subscribes to the SDK callbacks and loads the ad, with the bid response when there is one
    internal fun load(
        activity: Activity,
        placementId: String,
        bidResponse: String?,
        listener: MediatedInterstitialAdapterListener
    ) {
        val loadListener = InterstitialLoadListener(placementId, listener)
        interstitialListener = loadListener
        // The SDK listener is set per placement and forwards into the shared registries, where
        // loadListener filters callbacks by its own key.
        InterstitialAd.setAdListener(placementId, MaticooInterstitialListener(sdkWrapper.listeners))
        sdkWrapper.listeners.loadCallbacks.addListener(placementId, loadListener)
        // A non-null bidResponse selects the bidding load for this placement; otherwise a plain
        // load is made.
        if (bidResponse != null) {
            InterstitialAd.loadAd(placementId, bidResponse)
        } else {
            InterstitialAd.loadAd(placementId)
        }
    }

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any?>,
        serverExtras: Map<String, String>,
    ) {
        if (context !is Activity) {
            listener.onInterstitialFailedToLoad(errorMapper.create("Zmaticoo SDK requires an Activity context to initialize"))
            return
        }

        try {
            // Unlike the banner path, identifiers come from MaticooParams, which is given both
            // local and server extras.
            val params = MaticooParams(localExtras, serverExtras)
            val identifiers = params.identifiers
            if (identifiers == null) {
                listener.onInterstitialFailedToLoad(errorMapper.create("Zmaticoo SDK requires appKey/instanceId parameter to initialize"))
                return
            }

            localExtras["user_consent"]?.let {
                (it as? Boolean)?.let { hasConsent -> MaticooAds.setGDPRConsent(hasConsent) }
            }

            val appKey = identifiers.appKey
            placementId = identifiers.placementId

            // placementId was assigned just above, so the non-null assertion holds here.
            val loadTask = InterstitialLoadTask(
                params = params,
                adapter = this,
                context = context,
                placementId = placementId!!,
                adapterListener = listener
            )

            scopeHolder.scope.launch {
                MaticooInitCoroutine(
                    initHolder = scopeHolder,
                    callback = loadTask,
                    activity = context,
                    appKey = appKey,
                ).execute()
            }
        } catch (throwable: Throwable) {
            listener.onInterstitialFailedToLoad(errorMapper.create(throwable.message))
        }
    }

    override fun showInterstitial(activity: Activity) {
        val itemId = placementId ?: return
        val listener = interstitialListener ?: return
        // If the ad isn't ready, the call does nothing and sends no callback. The listener joins
        // the show registry just before showAd so that show events reach it.
        if (isLoaded) {
            sdkWrapper.listeners.listeners.addListener(itemId, listener)
            InterstitialAd.showAd(itemId)
        }
    }

    override fun isLoaded(): Boolean {
        val itemId = placementId
        // A null or empty id gives false without asking the SDK.
        if (!itemId.isNullOrEmpty() && InterstitialAd.isReady(itemId)) {
            return true
        }
        return false
    }

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("1.8.5.15")
            .setNetworkName("maticoo")
            .setNetworkSdkVersion("1.8.5.15")
            .build()
    }

    override suspend fun initialize(
        context: Context,
        localExtras: Map<String, String>,
    ): MediatedAdapterInitializationResult {
        return initializer.initialize(context, localExtras)
    }

    override fun loadBidderToken(
        context: Context,
        localExtras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener
    ) {
        // Tokens are requested using the local extras, not the server extras.
        tokenLoader.requestToken(localExtras, listener)
    }

    override fun onInvalidate() {
        val itemId = placementId
        val listener = interstitialListener
        // Removes the listener from both the load and show registries, since showInterstitial may
        // have added it to the second.
        if (itemId != null && listener != null) {
            sdkWrapper.listeners.loadCallbacks.removeListener(itemId, listener)
            sdkWrapper.listeners.listeners.removeListener(itemId, listener)
        }
        interstitialListener = null
        placementId = null
    }
}
