/*
 * Loads and shows a Moloco rewarded interstitial for the LevelPlay rewarded video flow. loadAd
 * needs both an ad unit id and server data in adData. It asks Moloco to create the ad, stores it
 * in rewardedAd, then loads it with the server data, and MolocoRewardedLoadListener passes the
 * load result to the mediation listener. showAd and isAdAvailable read that same stored ad, so a
 * show only proceeds after a load has finished. destroyAd releases the ad on the main thread.
 * Bidding data collection is delegated to the shared network adapter.
 */
package com.ironsource.adapters.moloco.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ironsource.adapters.moloco.MolocoAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.bidding.BiddingDataCallback
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.model.NetworkSettings
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.RewardedInterstitialAd
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseRewardedVideo

class MolocoRewardedAdapter(networkSettings: NetworkSettings) :
    LevelPlayBaseRewardedVideo<MolocoAdapter>(networkSettings) {

    /**
     * Set only inside the create callback, so it stays null until Moloco hands back an ad, and
     * reset to null by destroyAd.
     */
    private var rewardedAd: RewardedInterstitialAd? = null

    /**
     * Bound to the main looper so that destroy and the reset of rewardedAd run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun loadAd(
        adData: AdData,
        context: Context,
        listener: RewardedVideoAdListener
    ) {
        val adUnitId = adData.getString("adUnitId")
        IronLog.ADAPTER_API.verbose("adUnitId = ${adUnitId ?: ""}")
        if (adUnitId.isNullOrEmpty()) {
            IronLog.INTERNAL.error("Missing params - adUnitId")
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                1002,
                "Missing params - adUnitId"
            )
            return
        }
        val serverData = adData.serverData
        // Empty or null server data stops the load before any Moloco call, because the ad is
        // loaded from this payload.
        if (serverData.isNullOrEmpty()) {
            IronLog.INTERNAL.error("serverData is empty")
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                1002,
                "serverData is empty"
            )
            return
        }
        // The callback can yield an error, an ad, or neither. Each branch ends in either one
        // failure report or one load start.
        Moloco.createRewardedInterstitial(MolocoAdapter.getMediationInfo(), adUnitId) { ad, error ->
            if (error != null) {
                IronLog.ADAPTER_CALLBACK.error(
                    "errorCode = %s, errorMessage = %s".format(
                        error.errorCode,
                        error.description
                    )
                )
                listener.onAdLoadFailed(
                    AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                    error.errorCode,
                    error.description
                )
                return@createRewardedInterstitial
            }
            if (ad != null) {
                rewardedAd = ad
                ad.load(serverData, MolocoRewardedLoadListener(listener))
            } else {
                listener.onAdLoadFailed(
                    AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                    1000,
                    "invalid configuration"
                )
            }
        }
    }

    override fun showAd(adData: AdData, activity: Activity, listener: RewardedVideoAdListener) {
        IronLog.ADAPTER_API.verbose()
        // Checking availability first turns a show with no loaded ad into a reported show failure,
        // instead of the null-safe call below silently doing nothing.
        if (!isAdAvailable(adData)) {
            listener.onAdShowFailed(1001, "Ad not available")
            return
        }
        rewardedAd?.show(MolocoRewardedShowListener(listener))
    }

    override fun isAdAvailable(adData: AdData): Boolean {
        return rewardedAd?.isLoaded == true
    }

    override fun destroyAd(adData: AdData) {
        IronLog.ADAPTER_API.verbose()
        mainHandler.post {
            rewardedAd?.destroy()
            rewardedAd = null
        }
    }

    override fun collectBiddingData(
        adData: AdData?,
        context: Context,
        biddingDataCallback: BiddingDataCallback
    ) {
        // networkAdapter is read once into a local, so the null check and the delegated call use
        // the same value.
        val adapter = networkAdapter
        if (adapter == null) {
            IronLog.INTERNAL.error("Adapter is not available")
            biddingDataCallback.onFailure("Adapter is not available")
            return
        }
        adapter.collectBiddingData(context, biddingDataCallback)
    }
}
