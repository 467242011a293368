/*
 * Loads Digital Turbine native ads for the mediation layer and supplies bidder tokens. loadAd
 * reads the app and slot IDs from the extras and passes the consent and child-audience flags to
 * the Inneractive SDK. It then launches a coroutine on the init holder's scope that runs
 * DigitalTurbineSdkInitializer, which reports to a NativeAdResultCallback holding this adapter.
 * getAdObject exposes adObject together with the slot ID once both are set. loadBidderToken
 * resolves only an app ID and hands off to DigitalTurbineTokenLoader, which initializes through
 * the same holder.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.quarilin.ads.mediation.base.MediatedAdapterInfo
import com.quarilin.ads.mediation.base.MediatedBidderTokenLoadListener
import com.quarilin.ads.mediation.base.MediatedBidderTokenLoader
import com.quarilin.ads.mediation.base.model.MediatedAdObject
import com.quarilin.ads.mediation.base.model.MediatedAdObjectInfo
import com.quarilin.ads.mediation.nativeads.MediatedNativeAdapter
import com.quarilin.ads.mediation.nativeads.MediatedNativeAdapterListener
import kotlinx.coroutines.launch

abstract class DigitalTurbineNativeAdapter : MediatedNativeAdapter(), MediatedBidderTokenLoader {

    private val errorMapper = ErrorMapper()
    private val viewFactory = DigitalTurbineDependencies.viewFactory
    private val requestHelper = RequestHelper()
    private val sdkSettings: SdkSettings = DigitalTurbineDependencies.sdkSettings.value
    /**
     * The token loader and every initializer this adapter builds use this one holder, so token and
     * ad requests initialize through the same object.
     */
    private val initHolder: InitHolder = DigitalTurbineDependencies.initHolder
    private val tokenLoader = DigitalTurbineTokenLoader(TokenConfig(), initHolder)
    private val eventHandler = EventHandler()

    private var identifiers: DigitalTurbineIdentifiers? = null
    /**
     * Internal, so it can be set from elsewhere in the module; getAdObject returns null while it
     * stays null.
     */
    internal var adObject: Any? = null

    override fun getAdObject(): MediatedAdObject? {
        val object_ = adObject ?: return null
        // Both the ad and the slot ID are required; a failed parse leaves identifiers null, so no
        // ad object is reported.
        val adSlot = identifiers?.slotId ?: return null
        return MediatedAdObject(
            adObject = object_,
            adObjectInfo = MediatedAdObjectInfo.Builder().setAdUnitId(adSlot).build(),
        )
    }

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("8.4.6.0")
            .setNetworkName("digitalturbine")
            .setNetworkSdkVersion("8.4.6.0")
            .build()
    }

    override fun loadAd(
        context: Context,
        listener: MediatedNativeAdapterListener,
        mediationData: Map<String, Any>,
        mediationExtras: Map<String, String>,
    ) {
        try {
            // The identifiers come from mediationExtras; mediationData is read below only for the
            // consent flags.
            val requestParser = DigitalTurbineRequestParser(mediationData, mediationExtras)

            // Parse identifiers
            val parsedIdentifiers = requestParser.getIdentifiers()
            // Stored before the null check, so a failed parse also clears identifiers left by an
            // earlier load.
            identifiers = parsedIdentifiers
            if (parsedIdentifiers == null) {
                listener.onAdFailedToLoad(
                    errorMapper.map("Digital Turbine SDK requires a valid app_id and slot_id"),
                )
                return
            }

            // Set user consent and age restriction
            val userConsent = mediationData["user_consent"] as? Boolean
            val isAgeRestrictedUser = mediationData["age_restricted_user"] as? Boolean
            // Consent is forwarded only when user_consent is a Boolean; a missing or non-Boolean
            // value, and age_restricted_user set to false, make no SDK call here.
            userConsent?.let { InneractiveAdManager.setGdprConsent(it) }
            if (isAgeRestrictedUser == true) {
                InneractiveAdManager.currentAudienceIsAChild()
            }

            // Initialize SDK and load ad
            val appId = parsedIdentifiers.appId
            if (appId.isBlank()) {
                listener.onAdFailedToLoad(
                    errorMapper.map("Digital Turbine SDK requires a valid app_id and slot_id"),
                )
                return
            }

            // The initializer calls onSuccess or onError on this object once initialization
            // finishes.
            val resultCallback = NativeAdResultCallback(
                adapter = this,
                listener = listener,
                requestParser = requestParser,
                context = context,
                identifiers = parsedIdentifiers,
            )

            val scope = initHolder.scope
            // SDK initialization gets the application context, not the caller's, and runs after
            // loadAd has returned.
            val applicationContext = context.applicationContext

            // Work inside launch runs asynchronously, so the surrounding catch covers only the
            // parsing and setup done before it.
            scope.launch {
                val sdkInitializer = DigitalTurbineSdkInitializer(
                    initHolder = initHolder,
                    resultCallback = resultCallback,
                    context = applicationContext,
                    appId = appId,
                )
                sdkInitializer.initialize()
            }
        } catch (throwable: Throwable) {
            // Any exception raised during parsing or setup becomes a load failure, and its
            // message, even when null, is passed to the mapper.
            listener.onAdFailedToLoad(errorMapper.map(throwable.message))
        }
    }

    override fun loadBidderToken(
        context: Context,
        mediationExtras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ) {
        val parser = DigitalTurbineRequestParser(emptyMap(), mediationExtras)
        // composite_id is tried first. "123/456" gives "123", and a bare "123" also gives "123".
        // "abc/" has a blank slot part and two pieces, so the app_id key is used instead. A slot
        // ID is not needed for a token.
        val appId = parser.resolveAppId()

        // A null or empty app ID fails the request at once, without any SDK initialization.
        if (appId.isNullOrEmpty()) {
            listener.onBidderTokenFailedToLoad("composite_id is missing or invalid")
            return
        }

        tokenLoader.loadToken(context, appId, listener)
    }
}
