package com.ralvofen.rmpvast

import android.content.Context
import com.ralvofen.rmpvast.internal.rmpVastImpl.RmpVastConfig
import com.ralvofen.rmpvast.internal.rmpVastImpl.RmpVastImpl
import com.ralvofen.rmpvast.internal.utils.RmpLogger
import com.ralvofen.rmpvast.internal.utils.RmpRejectedLoadJob
import com.ralvofen.rmpvast.internal.web.WebViewWarmUp
import com.ralvofen.rmpvast.loader.RmpAdLoadJob
import com.ralvofen.rmpvast.loader.RmpAdLoadListener
import com.ralvofen.rmpvast.model.RmpAdRequestData
import com.ralvofen.rmpvast.model.RmpVastSettings

/**
 * RMPVast SDK entry point. Set up through [configure], then load ads with
 * [RmpAdRequestData].
 */
object RmpVast {

    private var impl: RmpVastImpl? = null

    @JvmStatic
    val isReady: Boolean
        get() = impl != null

    /**
     * Opt-in pre-warm of the system WebView.
     */
    @JvmStatic
    fun warmUp(appContext: Context) {
        WebViewWarmUp.preload(appContext)
    }

    /**
     * Provide configuration. Calling it again replaces the config of the
     * existing instance for every subsequent [loadAd].
     */
    @JvmStatic
    fun configure(context: Context, settings: RmpVastSettings) {
        RmpLogger.isEnabled = settings.debug
        val newConfig = RmpVastConfig.from(settings)
        // Read once into a local so the null check and the call below see the same instance.
        val current = impl
        if (current == null) {
            // The context from the first call is kept; later calls only swap the config and never
            // replace the context.
            impl = RmpVastImpl(context = context, config = newConfig)
        } else {
            // Only loads started after this call get the new config.
            current.updateConfig(newConfig)
        }
    }

    /**
     * Start loading an ad. Returns a rejected job when [configure] has not
     * been called yet.
     */
    @JvmStatic
    fun loadAd(
        requestData: RmpAdRequestData,
        listener: RmpAdLoadListener,
    ): RmpAdLoadJob {
        val current = impl
        if (current == null) {
            // Never throws before configure; the caller gets a job that reports the SDK is not
            // ready through the listener.
            return RmpRejectedLoadJob.sdkNotReady(requestData, listener)
        }
        return current.loadAd(requestData, listener)
    }

    /** Release every active player. The SDK instance is kept alive. */
    @JvmStatic
    fun releaseAllPlayers() {
        impl?.releaseAllPlayers()
    }

    /** Tear down the SDK entirely. */
    @JvmStatic
    fun releaseSdk() {
        impl?.releaseSdk()
        // Cleared so isReady turns false and later loadAd calls are rejected until configure runs
        // again.
        impl = null
    }
}
