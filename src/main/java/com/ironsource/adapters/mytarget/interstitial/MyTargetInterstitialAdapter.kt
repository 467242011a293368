/*
 * Loads and shows a myTarget interstitial from bid server data for LevelPlay mediation, and passes
 * bidding-token requests on to the network adapter. An ad counts as available only when an
 * InterstitialAd is stored and isAdAvailableFlag is true. loadAd resets that flag to false, and
 * setInterstitialAdAvailability is the method that sets it. The listener built in loadAd reaches
 * the adapter only through a weak reference.
 */
package com.ironsource.adapters.mytarget.interstitial

import android.app.Activity
import android.content.Context

import com.ironsource.adapters.mytarget.MyTargetAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.bidding.BiddingDataCallback
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.model.NetworkSettings
import com.my.target.ads.InterstitialAd
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseInterstitial

import java.lang.ref.WeakReference

class MyTargetInterstitialAdapter(networkSettings: NetworkSettings) :
    LevelPlayBaseInterstitial<MyTargetAdapter>(networkSettings) {

    private var interstitialAd: InterstitialAd? = null

    private var isAdAvailableFlag = false

    override fun loadAd(adData: AdData, context: Context, listener: InterstitialAdListener) {
        val slotId = adData.getString("slotId")
        IronLog.ADAPTER_API.verbose(String.format("slotId = %s", slotId.orEmpty()))

        // A missing or non-numeric slot id fails the load before any ad object exists.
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

        // Reset before the new ad is built, so a flag left over from an earlier ad cannot mark
        // this one as ready while it loads.
        setInterstitialAdAvailability(false)

        interstitialAd = InterstitialAd(slotIdInt, context.applicationContext).apply {
            // The WeakReference lets the listener reach this adapter without keeping it from being
            // garbage collected.
            this.listener =
                    MyTargetInterstitialListener(listener, WeakReference(this@MyTargetInterstitialAdapter))
            this.customParams.setCustomParam("mediation", "8")
            loadFromBid(serverData)
        }
    }

    override fun showAd(adData: AdData, activity: Activity, listener: InterstitialAdListener) {
        IronLog.ADAPTER_API.verbose()

        // When no ad is stored or the flag is still false, a show failure is reported and show is
        // never called.
        if (!isAdAvailable(adData)) {
            IronLog.INTERNAL.error("Ad is not available")
            listener.onAdShowFailed(1001, "Ad is not available")
            return
        }

        interstitialAd?.show()
    }

    override fun isAdAvailable(adData: AdData) =
            interstitialAd != null && isAdAvailableFlag

    override fun destroyAd(adData: AdData) {
        IronLog.ADAPTER_API.verbose()
        // Only the reference is dropped; isAdAvailable then returns false even if the flag is
        // still true.
        interstitialAd = null
    }

    override fun collectBiddingData(
            adData: AdData,
            context: Context,
            biddingDataCallback: BiddingDataCallback
    ) {
        IronLog.ADAPTER_API.verbose()

        // Same delegation as the banner adapter: a null network adapter becomes a failure on the
        // callback.
        getNetworkAdapter()?.collectBiddingData(context, biddingDataCallback)
            ?: run {
                IronLog.INTERNAL.error("Network adapter is null")
                biddingDataCallback.onFailure("Network adapter is null")
            }
    }

    /**
     * Internal visibility lets code in this module outside the class update availability.
     */
    internal fun setInterstitialAdAvailability(availability: Boolean) {
        isAdAvailableFlag = availability
    }
}
