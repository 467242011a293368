/*
 * Loads a native ad through the ad SDK for the mediation framework. loadAd checks for an Activity,
 * resolves the app key and placement id from server extras and derives the muted flag. It then
 * launches an init coroutine with a load task. load builds a per-request state and callback and
 * hands them to a loader. The loader's callback stores the delivered ad in nativeAd, which
 * getAdObject wraps together with adUnitId.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity
import android.content.Context
import com.maticoo.sdk.ad.nativead.NativeAd
import com.quarilin.ads.mediation.base.MediatedAdapterInfo
import com.quarilin.ads.mediation.base.model.MediatedAdObject
import com.quarilin.ads.mediation.base.model.MediatedAdObjectInfo
import com.quarilin.ads.mediation.nativeads.MediatedNativeAdapter
import com.quarilin.ads.mediation.nativeads.MediatedNativeAdapterListener
import kotlinx.coroutines.launch

abstract class NativeAdapterBase : MediatedNativeAdapter() {

    private val errorMapper = ErrorFactory()
    private val nativeListenerFactory = NativeListenerFactory()
    /**
     * Set only by the loader's callback in load; null until an ad is delivered.
     */
    private var nativeAd: NativeAd? = null
    private var adUnitId: String? = null

    // Loads the native ad and keeps it once the SDK delivers it
    fun load(
        context: Context,
        placementId: String,
        muted: Boolean,
        listener: MediatedNativeAdapterListener
    ) {
        // Each load call gets its own request state and callback.
        val requestState = NativeRequestState()
        val nativeAdCallback = NativeAdCallback(context, errorMapper, listener, requestState)
        val maticooNativeAdLoader = MaticooNativeAdLoader(
            context,
            DependencyHolder.nativeSdkHolder.value.sdk,
            {nativeAd = it}
        )
        maticooNativeAdLoader.loadNativeAd(placementId, muted, nativeAdCallback)
    }

    override fun loadAd(
        context: Context,
        listener: MediatedNativeAdapterListener,
        localExtras: Map<String, Any?>,
        serverExtras: Map<String, String>,
    ) {
        if (context !is Activity) {
            listener.onAdFailedToLoad(errorMapper.create("Zmaticoo SDK requires an Activity context to initialize"))
            return
        }
        try {
            val params = serverExtras
            val identifiersFromCompositeId = params["composite_id"]?.split("/")?.run {
                if (size > 1) {
                    AppIdentifiers(first(), get(1))
                } else {
                    null
                }
            }
            // Explicit keys win only when both are non-empty; otherwise the composite id is used.
            // The non-null assertions hold because both keys were just checked to be non-empty.
            val identifiers = if (params["app_key"].isNullOrEmpty() || params["placement_id"].isNullOrEmpty()) {
                identifiersFromCompositeId
            } else {
                AppIdentifiers(params["app_key"]!!, params["placement_id"]!!)
            }
            if (identifiers == null) {
                listener.onAdFailedToLoad(errorMapper.create("Zmaticoo SDK requires appKey/instanceId parameter to initialize"))
                return
            }

            adUnitId = identifiers.placementId

            // toBoolean is true only for "true" in any letter case, so an absent or different
            // value mutes the ad. For example, "true" gives muted false, and null gives muted
            // true.
            val muted = !params["ad_sound_enabled"].toBoolean()
            val scopeHolder = DependencyHolder.scopeHolder.value
            val loadTask = NativeLoadTask(
                adapter = this,
                placementId = adUnitId!!,
                muted = muted,
                adapterListener = listener,
                context = context
            )

            // SDK init and the load run in the coroutine, and loadAd returns without waiting for
            // them.
            scopeHolder.scope.launch {
                MaticooInitCoroutine(
                    initHolder = scopeHolder,
                    activity = context,
                    callback = loadTask,
                    appKey = identifiers.appKey
                ).execute()
            }
        } catch (e: Throwable) {
            // Only failures raised before and during the launch reach this handler.
            listener.onAdFailedToLoad(errorMapper.create(e.message))
        }
    }

    override fun getAdObject(): MediatedAdObject? {
        return nativeAd?.let{
            MediatedAdObject(
                nativeAd = it,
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
}
