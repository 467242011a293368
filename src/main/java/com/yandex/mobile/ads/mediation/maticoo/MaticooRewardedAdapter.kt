/*
 * Loads and shows Maticoo rewarded video for the mediation framework. Loading validates the
 * Activity and identifiers, applies consent, and starts SDK initialization on a shared scope. load
 * then registers a load callback and an SDK listener before requesting the ad. The placementId and
 * loadListener fields carry state from load to showRewardedAd and onInvalidate: showRewardedAd
 * registers the listener for display events, and onInvalidate removes it from both registries.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity
import android.content.Context
import com.maticoo.sdk.ad.video.RewardedVideoAd
import com.maticoo.sdk.core.MaticooAds
import com.quarilin.ads.mediation.base.MediatedAdapterInfo
import com.quarilin.ads.mediation.base.MediatedBidderTokenLoadListener
import com.quarilin.ads.mediation.base.MediatedBidderTokenLoader
import com.quarilin.ads.mediation.base.initialize.MediatedAdapterInitializationResult
import com.quarilin.ads.mediation.base.initialize.MediatedAdapterInitializer
import com.quarilin.ads.mediation.rewarded.MediatedRewardedAdapter
import com.quarilin.ads.mediation.rewarded.MediatedRewardedAdapterListener
import kotlinx.coroutines.launch

abstract class MaticooRewardedAdapter : MediatedRewardedAdapter(), MediatedBidderTokenLoader, MediatedAdapterInitializer {
    private val errorFactory = ErrorFactory()
    private val components = DependencyHolder.rewardedComponents.value
    private val tokenLoader = BidderTokenLoader(DependencyHolder.bidderTokenExecutor.value)
    private val consentHelper = DependencyHolder.consentHelper.value
    private val initHolder = DependencyHolder.scopeHolder.value
    private val initializer = MaticooInitializer(initHolder)

    var placementId: String? = null
    /**
     * The registries hold this listener only through weak references. This field is what keeps it
     * from being collected while the ad loads or shows.
     */
    var loadListener: RewardedLoadListener? = null

    override fun getAdapterInfo(): MediatedAdapterInfo = MediatedAdapterInfo.Builder()
            .setAdapterVersion("1.8.5.15")
            .setNetworkName("maticoo")
            .setNetworkSdkVersion("1.8.5.15")
            .build()

    override suspend fun initialize(context: Context, params: Map<String, String>): MediatedAdapterInitializationResult {
        return initializer.initialize(context, params)
    }

    /**
     * Returns true only when a placement has been stored and the SDK reports an ad ready for it.
     * Before any load this is false.
     */
    override fun isLoaded(): Boolean {
            val pid = placementId
            return !pid.isNullOrEmpty() && RewardedVideoAd.isReady(pid)
        }

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ) {
        tokenLoader.requestToken(extras, listener)
    }

    override fun loadRewardedAd(
        context: Context,
        listener: MediatedRewardedAdapterListener,
        extras: Map<String, Any>,
        params: Map<String, String>,
    ) {
        if (context !is Activity) {
            listener.onRewardedAdFailedToLoad(errorFactory.create("Zmaticoo SDK requires an Activity context to initialize"))
            return
        }

        try {
            val config = MaticooParams(extras, params)
            val ids = config.identifiers
            if (ids == null) {
                listener.onRewardedAdFailedToLoad(errorFactory.create("Zmaticoo SDK requires appKey/instanceId parameter to initialize"))
                return
            }
            // Consent is forwarded only when user_consent is a Boolean. Any other type or a
            // missing value leaves the SDK setting unchanged.
            val consentObj = extras["user_consent"]
            (consentObj as? Boolean)?.let { consent ->
                MaticooAds.setGDPRConsent(consent)
            }

            val appKey = ids.appKey
            val placementId = ids.placementId
            // Stored before init starts, so isLoaded, showRewardedAd and onInvalidate can find the
            // placement even while loading is still in progress.
            this.placementId = placementId
            val callback = LoadInitCallback(config, this, context, placementId, listener)
            // loadRewardedAd returns at once. Init and the steps after it run in the launched
            // coroutine and report through the callback.
            initHolder.scope.launch {
                MaticooInitCoroutine(initHolder, callback, context, appKey).execute()
            }
        } catch (th: Throwable) {
            listener.onRewardedAdFailedToLoad(errorFactory.create(th.message))
        }
    }

    // Registers the load listener and requests the ad, with the bid id when one is given.
    internal fun load(
        activity: Activity,
        placementId: String,
        bidId: String?,
        listener: MediatedRewardedAdapterListener,
    ) {
        val loadListener = RewardedLoadListener(placementId, listener)
        this.loadListener = loadListener
        // The SDK listener is attached to the placement before loadAd, so the SDK's load events
        // reach the shared load registry.
        RewardedVideoAd.setAdListener(placementId, MaticooRewardedListener(components.registries))
        // Registered before the request, so a result the SDK delivers immediately still finds this
        // listener. The registry forgets it after one result.
        components.registries.loadCallbacks.addListener(placementId, loadListener)
        if (bidId != null) {
            RewardedVideoAd.loadAd(placementId, bidId)
        } else {
            RewardedVideoAd.loadAd(placementId)
        }
    }

    override fun onInvalidate() {
        val pid = placementId
        val listener = loadListener
        if (pid != null && listener != null) {
            // The listener is dropped from both the load and the display registries, so later SDK
            // events for this placement no longer reach it.
            components.registries.loadCallbacks.removeListener(pid, listener)
            components.registries.listeners.removeListener(pid, listener)
        }
        loadListener = null
        placementId = null
    }

    override fun showRewardedAd(context: Activity) {
        val pid = placementId
        val listener = loadListener
        // If nothing is loaded or the adapter was invalidated, showing does nothing and no
        // callback fires.
        if (pid != null && listener != null && isLoaded()) {
            // Registration happens on every show because the close event removes the placement's
            // whole entry from the display registry.
            components.registries.listeners.addListener(pid, listener)
            RewardedVideoAd.showAd(pid)
        }
    }
}
