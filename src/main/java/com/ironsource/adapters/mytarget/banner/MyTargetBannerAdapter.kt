/*
 * Loads and releases a myTarget banner for LevelPlay mediation from bid server data, and passes
 * bidding-token requests on to the network adapter. loadAd checks the slot id, the requested size
 * and the server data in turn, then builds a MyTargetView whose MyTargetBannerListener reports
 * results to the mediation listener. The requested size is mapped both to a myTarget AdSize and to
 * matching centered FrameLayout params. The view stays in bannerAdView until destroyAd hands its
 * teardown to the main thread.
 */
package com.ironsource.adapters.mytarget.banner

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout

import com.ironsource.adapters.mytarget.MyTargetAdapter
import com.ironsource.mediationsdk.AdapterUtils
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.bidding.BiddingDataCallback
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.model.NetworkSettings
import com.my.target.ads.MyTargetView
import com.my.target.ads.MyTargetView.AdSize
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseBanner

class MyTargetBannerAdapter(networkSettings: NetworkSettings) :
    LevelPlayBaseBanner<MyTargetAdapter>(networkSettings) {

    /**
     * Bound to the main looper, so destroyAd runs MyTargetView.destroy on the UI thread whatever
     * thread calls it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private var bannerAdView: MyTargetView? = null

    override fun loadAd(
            adData: AdData,
            activity: Activity,
            bannerSize: ISBannerSize,
            listener: BannerAdListener
    ) {
        val slotId = adData.getString("slotId")
        IronLog.ADAPTER_API.verbose(String.format("slotId = %s", slotId.orEmpty()))

        // toIntOrNull turns both a missing key and text such as "12a" into null, so either case
        // fails the load here instead of throwing.
        val slotIdInt = slotId?.toIntOrNull()
        if (slotIdInt == null) {
            IronLog.INTERNAL.error("error parsing placement")
            listener.onAdLoadFailed(
                    AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                    1002,
                    "error parsing placement"
            )
            return
        }

        // The view is built from the application context, not from the activity that was passed
        // in.
        val applicationContext = activity.applicationContext
        // Size is checked before server data, so an unsupported size is reported with its own code
        // even when the bid payload is also empty.
        val adSize = getBannerSize(bannerSize, applicationContext)
        if (adSize == null) {
            IronLog.INTERNAL.error("Unsupported banner size")
            listener.onAdLoadFailed(
                    AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                    1000,
                    "Unsupported banner size"
            )
            return
        }

        val serverData = adData.getServerData()
        if (serverData.isNullOrEmpty()) {
            IronLog.INTERNAL.error("serverData is empty")
            listener.onAdLoadFailed(
                    AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                    1002,
                    "serverData is empty"
            )
            return
        }

        // Computed now and given to the listener, which hands these params back with the view on a
        // successful load.
        val layoutParams = getBannerLayoutParams(bannerSize, applicationContext)
        // Slot, size and listener are set before loadFromBid, so load callbacks already reach the
        // mediation listener.
        bannerAdView = MyTargetView(applicationContext).apply {
            this.slotId = slotIdInt
            this.adSize = adSize
            this.listener = MyTargetBannerListener(listener, layoutParams)
            loadFromBid(serverData)
        }
    }

    override fun destroyAd(adData: AdData) {
        IronLog.ADAPTER_API.verbose()

        // The field is cleared right after posting, so a second destroyAd finds null and does
        // nothing, while the captured view is still destroyed later on the main thread.
        bannerAdView?.let { adView ->
            mainHandler.post {
                adView.destroy()
            }
            bannerAdView = null
        }
    }

    override fun collectBiddingData(
            adData: AdData,
            context: Context,
            biddingDataCallback: BiddingDataCallback
    ) {
        IronLog.ADAPTER_API.verbose()

        // When getNetworkAdapter() yields null, the callback receives a failure.
        getNetworkAdapter()?.collectBiddingData(context, biddingDataCallback)
            ?: run {
                IronLog.INTERNAL.error("Network adapter is null")
                biddingDataCallback.onFailure("Network adapter is null")
            }
    }

    /**
     * SMART picks 728x90 on large screens and 320x50 otherwise; any other description yields null,
     * which makes loadAd fail.
     */
    private fun getBannerSize(
            bannerSize: ISBannerSize,
            context: Context
    ): AdSize? {
        return when (bannerSize.description) {
            "BANNER" -> AdSize.ADSIZE_320x50
            "RECTANGLE" -> AdSize.ADSIZE_300x250
            "SMART" -> {
                if (AdapterUtils.isLargeScreen(context)) AdSize.ADSIZE_728x90
                else AdSize.ADSIZE_320x50
            }
            else -> null
        }
    }

    /**
     * Builds centered params whose dp size mirrors getBannerSize, for example 300 by 250 dp for
     * RECTANGLE, converted to pixels through AdapterUtils.dpToPixels.
     */
    private fun getBannerLayoutParams(
            bannerSize: ISBannerSize,
            context: Context
    ) = when (bannerSize.description) {
        "RECTANGLE" -> FrameLayout.LayoutParams(
                AdapterUtils.dpToPixels(context, 300),
                AdapterUtils.dpToPixels(context, 250)
        ).apply {
            gravity = Gravity.CENTER
        }
        "SMART" -> {
            // Uses the same isLargeScreen test as getBannerSize, so the container matches the
            // chosen AdSize.
            if (AdapterUtils.isLargeScreen(context)) FrameLayout.LayoutParams(
                    AdapterUtils.dpToPixels(context, 728),
                    AdapterUtils.dpToPixels(context, 90)
            ).apply {
                gravity = Gravity.CENTER
            }
            else FrameLayout.LayoutParams(
                    AdapterUtils.dpToPixels(context, 320),
                    AdapterUtils.dpToPixels(context, 50)
            ).apply {
                gravity = Gravity.CENTER
            }
        }
        "BANNER" -> FrameLayout.LayoutParams(
                AdapterUtils.dpToPixels(context, 320),
                AdapterUtils.dpToPixels(context, 50)
        ).apply {
            gravity = Gravity.CENTER
        }
        // if size is not supported return a default layout params
        else -> FrameLayout.LayoutParams(0, 0).apply {
            gravity = Gravity.CENTER
        }
    }
}
