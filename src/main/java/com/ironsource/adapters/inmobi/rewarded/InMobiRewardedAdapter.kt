/*
 * Loads and shows bidding-based InMobi rewarded ads for LevelPlay mediation. loadAd checks the bid
 * payload and then a numeric placement id. If either is missing, it reports failure code 1002 and
 * stops before any ad object exists. Otherwise it builds and loads the InMobiInterstitial on the
 * main thread and stores it in rewardedAd. showAd, isAdAvailable and destroyAd all act on that one
 * shared field, so a show only works after a load has put a ready ad there.
 */
package com.ironsource.adapters.inmobi.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.ironsource.adapters.inmobi.InMobiAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.bidding.BiddingDataCallback
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.model.NetworkSettings
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseRewardedVideo

class InMobiRewardedAdapter(networkSettings: NetworkSettings) : LevelPlayBaseRewardedVideo<InMobiAdapter>(networkSettings) {

    /**
     * Assigned only inside the main-thread block posted by loadAd, so it stays null until that
     * block runs, and destroyAd sets it back to null.
     */
    private var rewardedAd: InMobiInterstitial? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun loadAd(adData: AdData, context: Context, listener: RewardedVideoAdListener) {
        val placementIdString = adData.getString("placementId")
        IronLog.ADAPTER_API.verbose(String.format("placementId = %s", placementIdString ?: ""))

        val bid = adData.serverData
        // serverData is checked first, so when both values are missing only serverData appears in
        // the error message.
        if (bid.isNullOrEmpty()) {
            val msg = String.format("Missing params - %s", "serverData")
            IronLog.INTERNAL.error(msg)
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                1002,
                msg,
            )
            return
        }

        // A non-numeric or empty string such as "abc" gives null and fails the load; "12345"
        // becomes 12345L.
        val placementId = placementIdString?.toLongOrNull()
        if (placementId == null) {
            val msg = String.format("Missing params - %s", "placementId")
            IronLog.INTERNAL.error(msg)
            listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                1002,
                msg,
            )
            return
        }

        // The ad is created on the main looper, so loadAd returns before the ad exists; the load
        // result reaches the mediation listener through InMobiRewardedListener.
        mainHandler.post {
            rewardedAd = InMobiInterstitial(
                context.applicationContext,
                placementId,
                InMobiRewardedListener(listener) as InterstitialAdEventListener,
            )
            // The bid string is passed to InMobi as bytes, using Kotlin's default UTF-8 encoding.
            rewardedAd?.load(bid.toByteArray())
        }
    }

    override fun showAd(adData: AdData, activity: Activity, listener: RewardedVideoAdListener) {
        IronLog.ADAPTER_API.verbose()

        // This covers both no ad loaded yet and an ad that InMobi does not yet report as ready;
        // either case fails the show with code 1000.
        if (!isAdAvailable(adData)) {
            IronLog.INTERNAL.error("InMobi rewarded video ad is not ready")
            listener.onAdShowFailed(
                1000,
                "InMobi rewarded video ad is not ready"
            )
            return
        }

        // The ad is captured in a local value before posting, so the posted show uses that
        // instance even if the field changes before the block runs.
        rewardedAd?.let { interstitial ->
            mainHandler.post {
                interstitial.show()
            }
        }
    }

    override fun isAdAvailable(adData: AdData) = rewardedAd?.isReady ?: false

    override fun destroyAd(adData: AdData) {
        IronLog.ADAPTER_API.verbose()
        rewardedAd = null
    }

    override fun collectBiddingData(
        adData: AdData?,
        context: Context,
        biddingDataCallback: BiddingDataCallback,
    ) {
        // The property is copied to a local value so the null check smart-casts it before the
        // delegation below.
        val adapter = networkAdapter
        if (adapter == null) {
            IronLog.INTERNAL.error("Network adapter is null")
            biddingDataCallback.onFailure("Network adapter is null")
            return
        }
        adapter.collectBiddingData(biddingDataCallback)
    }
}
