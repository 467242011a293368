/*
 * Loads one banner through the ad SDK for the mediation framework. loadBanner checks for an
 * Activity and takes the app key and placement id from server extras. It applies any Boolean
 * consent flag and builds a banner with closing and auto-refresh turned off. It then launches an
 * init coroutine on the shared scope, passing a load task that holds this adapter and the banner
 * wrapper. load routes the banner's events through the registry to a listener and starts the
 * request. bannerWrapper, adUnitId and bannerListener carry state from loading to getAdObject and
 * onInvalidate, which destroys the banner and clears all three.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity
import android.content.Context
import com.maticoo.sdk.ad.banner.BannerAd
import com.maticoo.sdk.ad.banner.BannerAdOptions
import com.maticoo.sdk.core.MaticooAds
import com.quarilin.ads.mediation.banner.MediatedBannerAdapter
import com.quarilin.ads.mediation.base.MediatedAdapterInfo
import com.quarilin.ads.mediation.base.initialize.MediatedAdapterInitializationResult
import com.quarilin.ads.mediation.base.initialize.MediatedAdapterInitializer
import com.quarilin.ads.mediation.base.model.MediatedAdObject
import com.quarilin.ads.mediation.base.model.MediatedAdObjectInfo
import kotlinx.coroutines.launch

abstract class BannerAdapterBase : MediatedBannerAdapter(), MediatedAdapterInitializer {

    /**
     * Kept so onInvalidate can remove this exact listener instance from the registry.
     */
    private var bannerListener: BannerAdListener2? = null
    private var adUnitId: String? = null
    private var bannerWrapper: BannerWrapper? = null
    private val errorMapper = ErrorFactory()

    private val sdkHolder = DependencyHolder.sdkHolder.value
    private val consentHelper = DependencyHolder.consentHelper.value
    private val scopeHolder = DependencyHolder.scopeHolder.value

    private val initializer = MaticooInitializer(scopeHolder)

    // Subscribes to the banner's SDK callbacks and starts loading it
    internal fun load(
        wrapper: BannerWrapper,
        placementId: String,
        listener: MediatedBannerAdapterListener
    ) {
        // Listeners are registered before loadAd so no load callback can arrive ahead of them. The
        // ad-source listener is a single slot, so each call overwrites the previous one.
        val adListener = BannerAdListener2(wrapper, listener)
        bannerListener = adListener
        val registry = sdkHolder.registry
        wrapper.bannerAd.setAdListener(BannerEventForwarder(registry))
        sdkHolder.registry.listeners.addListener(placementId, adListener)
        sdkHolder.registry.adSource.listener = adListener
        wrapper.bannerAd.loadAd()
    }

    /**
     * Null until loadBanner creates a wrapper, and null again after onInvalidate clears it.
     */
    override fun getAdObject(): MediatedAdObject? {
        return bannerWrapper?.bannerAd?.let {
            MediatedAdObject(
                bannerView = it,
                adObjectInfo = MediatedAdObjectInfo.Builder()
                    .setAdUnitId(adUnitId)
                    .build()
            )
        }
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

    override fun loadBanner(
        context: Context,
        listener: MediatedBannerAdapterListener,
        localExtras: Map<String, Any?>,
        serverExtras: Map<String, String>,
    ) {
        if (context !is Activity) {
            listener.onAdFailedToLoad(errorMapper.create("Zmaticoo SDK requires an Activity context to initialize"))
            return
        }

        try {
            val params = serverExtras
            val appKey = params["app_key"]
            val placementId = params["placement_id"]
            // A composite id like "abc/123" gives app key "abc" and placement "123". "abc/123/x"
            // drops the third part, and a value with no slash gives null.
            val identifiersFromCompositeId = params["composite_id"]?.split("/")?.run {
                if (size > 1) {
                    AppIdentifiers(first(), get(1))
                } else {
                    null
                }
            }
            // Explicit keys are used only when both are non-empty. If either is missing or empty,
            // the composite result applies, which may be null.
            val identifiers = if (appKey.isNullOrEmpty() || placementId.isNullOrEmpty()) {
                identifiersFromCompositeId
            } else {
                AppIdentifiers(appKey, placementId)
            }

            if (identifiers == null) {
                listener.onAdFailedToLoad(errorMapper.create("Zmaticoo SDK requires appKey/instanceId parameter to initialize"))
                return
            }

            // Consent is set only when the value is a Boolean; values of other types are ignored.
            localExtras["user_consent"]?.let {
                (it as? Boolean)?.let { hasConsent -> MaticooAds.setGDPRConsent(hasConsent) }
            }

            adUnitId = identifiers.placementId

            // adUnitId was set just above, so the options builder receives the resolved placement
            // id.
            val bannerAd = BannerAd(context, BannerAdOptions.Builder(adUnitId).apply {
                setCanCloseAd(false)
                setAutoRefresh(false)
            }.build())

            // Stored so getAdObject and onInvalidate can reach the banner.
            bannerWrapper = BannerWrapper(bannerAd)

            val loadTask = BannerLoadTask(
                adapter = this,
                bannerWrapper = bannerWrapper!!,
                adUnitId = adUnitId!!,
                adapterListener = listener
            )

            // SDK init and the load run inside this coroutine, and loadBanner returns without
            // waiting for them.
            scopeHolder.scope.launch {
                MaticooInitCoroutine(
                    initHolder = scopeHolder,
                    activity = context,
                    callback = loadTask,
                    appKey = identifiers.appKey
                ).execute()
            }
        } catch (e: Throwable) {
            // Catches only failures thrown on this thread before and during the launch. Exceptions
            // raised inside the launched coroutine do not come back here.
            listener.onAdFailedToLoad(errorMapper.create(e.message))
        }
    }

    /**
     * Registry cleanup runs only when both the placement id and the listener are set. The fields
     * are reset afterwards, so getAdObject returns null.
     */
    override fun onInvalidate() {
        bannerWrapper?.bannerAd?.destroy()
        adUnitId?.let { placementId ->
            bannerListener?.let { listener ->
                sdkHolder.registry.listeners.removeListener(placementId, listener)
                sdkHolder.registry.adSource.listener = null
            }
        }
        bannerListener = null
        bannerWrapper = null
        adUnitId = null
    }
}
