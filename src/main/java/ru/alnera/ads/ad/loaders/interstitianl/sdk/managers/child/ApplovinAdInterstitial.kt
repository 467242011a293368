/*
 * Wraps an AppLovin MAX interstitial behind BaseAdInterstitial. The constructor builds the ad for
 * the block's code and registers this object as its listener, so every SDK event arrives in the
 * overrides below and is passed to the loader or displaying listener. Events go to whichever
 * listener is set when they fire, so callers set interstitialLoaderListener before load and
 * interstitialDisplayingListener before show.
 */
package ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.child

import androidx.appcompat.app.AppCompatActivity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import ru.alnera.ads.ad.initialize
import ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.base.BaseAdInterstitial
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.utils.AdsLogger

private const val APPLOVIN_TAG = "ads_applovin"

internal class ApplovinAdInterstitial(
    appCompatActivity: AppCompatActivity,
    fullScreenBlock: FullScreenBlock
) : BaseAdInterstitial(appCompatActivity, fullScreenBlock), MaxAdListener {

    private var interstitialAd: MaxInterstitialAd
    private val applovinSdk: AppLovinSdk

    init {
        applovinSdk = AppLovinSdk.getInstance(appCompatActivity)
        applovinSdk.settings.setVerboseLogging(true)

        interstitialAd = MaxInterstitialAd(fullScreenBlock.code, appCompatActivity)
        interstitialAd.setListener(this)
    }

    override fun show() {
        interstitialAd.showAd(appCompatActivity)
    }

    /**
     * Requests an ad from the MAX instance built in init; the outcome arrives later in onAdLoaded
     * or onAdLoadFailed.
     */
    private fun loadNow(interstitial: ApplovinAdInterstitial) {
        interstitial.interstitialAd.loadAd()
    }

    override fun load() {
        if (applovinSdk.isInitialized) {
            loadNow(this@ApplovinAdInterstitial)
        } else {
            // Initialization needs fullScreenBlock.applovinSdkKey; when it is null the load fails
            // at once with "no sdk key", and unlike the callback paths the loader listener is left
            // set.
            if (fullScreenBlock.applovinSdkKey == null) {
                interstitialLoaderListener?.onInterstitialFailure("no sdk key")
                return
            }

            // The SDK has to be initialized before the first ad request
            applovinSdk.initialize(fullScreenBlock.applovinSdkKey, appCompatActivity) {
                // Runs inside the callback passed to initialize, so the ad request goes out only
                // once that callback fires.
                loadNow(this@ApplovinAdInterstitial)
            }
        }
    }

    override fun onAdLoaded(ad: MaxAd) {
        AdsLogger.e(
            APPLOVIN_TAG,
            "AppLovin intestitial loaded. Network name: ${ad.networkName}, network placement: ${ad.networkPlacement}"
        )

        interstitialLoaderListener?.onInterstitialLoaded()
        // Clearing makes the loader listener one-shot: a later load reports nothing unless the
        // caller sets a new listener first.
        interstitialLoaderListener = null
    }

    override fun onAdDisplayed(ad: MaxAd) {
        interstitialDisplayingListener?.onShow()
    }

    override fun onAdHidden(ad: MaxAd) {
        interstitialDisplayingListener?.onClose()
    }

    override fun onAdClicked(ad: MaxAd) {
        interstitialDisplayingListener?.onClick()
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        // The text passed on is the ad unit id; the MaxError itself is not forwarded.
        interstitialLoaderListener?.onInterstitialFailure(adUnitId)
        interstitialLoaderListener = null
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        // The displaying listener is never cleared here, so it keeps receiving events across
        // repeated shows.
        interstitialDisplayingListener?.onError(error.message)
    }
}
