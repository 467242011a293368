/*
 * Loads, shows and releases Digital Turbine rewarded ads and supplies bidder tokens.
 * loadRewardedAd applies the consent flags, parses IDs from the extras and creates a fresh
 * AdHolder bound to the init holder from initHolderFactory. It then launches
 * DigitalTurbineSdkInitializer with a RewardedAdLoader as its callback, while a
 * RewardedEventListener wraps the mediation listener. The spot held in adHolder drives isLoaded,
 * getAdObject and showRewardedAd, and onInvalidate destroys it. Bidder tokens initialize through
 * DigitalTurbineDependencies.initHolder, while ad loads use the holder from initHolderFactory.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import android.app.Activity
import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.quarilin.ads.mediation.base.MediatedAdapterInfo
import com.quarilin.ads.mediation.base.MediatedBidderTokenLoadListener
import com.quarilin.ads.mediation.base.MediatedBidderTokenLoader
import com.quarilin.ads.mediation.base.model.MediatedAdObject
import com.quarilin.ads.mediation.base.model.MediatedAdObjectInfo
import com.quarilin.ads.mediation.rewarded.MediatedRewardedAdapter
import com.quarilin.ads.mediation.rewarded.MediatedRewardedAdapterListener
import kotlinx.coroutines.launch

abstract class DigitalTurbineRewardedAdapter : MediatedRewardedAdapter(), MediatedBidderTokenLoader {

    private val errorMapper = ErrorMapper()
    private val initHolderFactory = DigitalTurbineDependencies.initHolderFactory
    private val requestHelper = RequestHelper()
    private val sdkSettings: SdkSettings = DigitalTurbineDependencies.sdkSettings.value
    /**
     * Token requests go through DigitalTurbineDependencies.initHolder rather than the factory
     * holder that loadRewardedAd uses.
     */
    private val tokenLoader = DigitalTurbineTokenLoader(
        tokenConfig = TokenConfig(),
        initHolder = DigitalTurbineDependencies.initHolder,
    )

    /**
     * Replaced on every load that passes the ID check and cleared by onInvalidate; its spot is the
     * loaded ad.
     */
    private var adHolder: AdHolder? = null
    private var identifiers: DigitalTurbineIdentifiers? = null

    override fun getAdObject(): MediatedAdObject? {
        val spot = adHolder?.spot ?: return null
        // A spot alone is not enough: without parsed identifiers no ad object is reported.
        val slotId = identifiers?.slotId ?: return null
        return MediatedAdObject(
            adObject = spot,
            adObjectInfo = MediatedAdObjectInfo.Builder().setAdUnitId(slotId).build(),
        )
    }

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("8.4.6.0")
            .setNetworkName("digitalturbine")
            .setNetworkSdkVersion("8.4.6.0")
            .build()
    }

    override fun isLoaded(): Boolean {
        // True only when a spot exists and reports ready; it is false before any load, after
        // onInvalidate, and while the spot is not ready.
        return adHolder?.spot?.isReady() == true
    }

    override fun loadBidderToken(
        context: Context,
        mediationExtras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ) {
        val parser = DigitalTurbineRequestParser(emptyMap(), mediationExtras)
        // composite_id is tried first and the app_id key is the fallback; no slot ID is needed for
        // a token.
        val appId = parser.resolveAppId()

        if (appId.isNullOrEmpty()) {
            listener.onBidderTokenFailedToLoad("composite_id is missing or invalid")
            return
        }

        tokenLoader.loadToken(context, appId, listener)
    }

    override fun loadRewardedAd(
        context: Context,
        listener: MediatedRewardedAdapterListener,
        mediationData: Map<String, Any>,
        mediationExtras: Map<String, String>,
    ) {
        try {
            val requestParser = DigitalTurbineRequestParser(mediationData, mediationExtras)
            // The consent and child flags are applied before ID validation, so they reach the SDK
            // even when the load then fails for missing IDs.
            val userConsent = mediationData["user_consent"] as? Boolean
            val isAgeRestrictedUser = mediationData["age_restricted_user"] as? Boolean

            userConsent?.let { InneractiveAdManager.setGdprConsent(it) }
            if (isAgeRestrictedUser == true) {
                InneractiveAdManager.currentAudienceIsAChild()
            }

            val parsedIdentifiers = requestParser.getIdentifiers()
            val appId = parsedIdentifiers?.appId
            val slotId = parsedIdentifiers?.slotId
            // Stored before the check, so a failed parse also clears the identifiers of an earlier
            // load.
            identifiers = parsedIdentifiers

            // Null identifiers leave both values null and end the load here, before any holder is
            // created.
            if (appId.isNullOrEmpty() || slotId.isNullOrEmpty()) {
                listener.onRewardedAdFailedToLoad(
                    errorMapper.map("Digital Turbine SDK requires a valid app_id and slot_id"),
                )
                return
            }

            // Read through holder.value on each load; the same holder's scope runs initialization
            // below.
            val initHolder = initHolderFactory.holder.value
            // Assigned before initialization starts, so isLoaded and getAdObject look at this
            // holder, still without a spot, while the load runs.
            val newAdHolder = AdHolder(initHolder)
            adHolder = newAdHolder

            val eventListener = RewardedEventListener(
                mediatedListener = listener,
                errorMapper = errorMapper,
            )
            // bidId is the bid_id field of the bidding_data JSON extra. It is null when that extra
            // is absent, unparsable or empty, or when the field holds the text "null".
            val adRequest = RewardedAdRequest(
                context = context,
                appId = appId,
                slotId = slotId,
                bidId = requestParser.getBidId(),
            )

            // Set on the holder before the loader is built, so the holder and the loader share one
            // listener.
            newAdHolder.eventListener = eventListener

            val resultCallback = RewardedAdLoader(
                adHolder = newAdHolder,
                adRequest = adRequest,
                eventListener = eventListener,
            )

            val scope = initHolder.scope

            // Initialization and the ad load run asynchronously with the caller's context; the
            // catch below only sees failures raised before launch.
            scope.launch {
                val sdkInitializer = DigitalTurbineSdkInitializer(
                    initHolder = initHolder,
                    resultCallback = resultCallback,
                    context = context,
                    appId = appId,
                )
                sdkInitializer.initialize()
            }
        } catch (throwable: Throwable) {
            listener.onRewardedAdFailedToLoad(errorMapper.map(throwable.message))
        }
    }

    override fun onInvalidate() {
        adHolder?.apply {
            // Destroying the spot and then nulling it means isLoaded and getAdObject report
            // nothing afterwards.
            spot?.destroy()
            spot = null
        }
        adHolder = null
        identifiers = null
    }

    override fun showRewardedAd(activity: Activity) {
        val dtSpot = adHolder?.spot ?: return
        // Only an InneractiveFullscreenUnitController is shown; any other controller type, or
        // null, makes this call do nothing.
        val rewardedController = dtSpot.getSelectedUnitController()
        if (rewardedController is InneractiveFullscreenUnitController) {
            rewardedController.show(activity)
        }
    }
}
