/*
 * Wraps a Yandex Mobile Ads interstitial and acts both as the load listener for one reused
 * InterstitialAdLoader and as the loaded ad's event listener. load requests an ad for the block
 * code. onAdLoaded keeps the ad and reports success, while onAdFailedToLoad reports the error
 * description, and both then clear the loader listener. show attaches the event listener and then
 * displays the ad; before a successful load interstitialAd is null and show does nothing.
 */
package ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.child

import androidx.appcompat.app.AppCompatActivity
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.base.BaseAdInterstitial
import ru.alnera.ads.models.adsdata.FullScreenBlock

internal class YandexAdInterstitial(
    appCompatActivity: AppCompatActivity,
    fullScreenBlock: FullScreenBlock
) : BaseAdInterstitial(appCompatActivity, fullScreenBlock), InterstitialAdLoadListener,
    InterstitialAdEventListener {

    private var interstitialAd: InterstitialAd? = null
    /**
     * Created once per wrapper and reused by every load call.
     */
    private val interstitialLoader: InterstitialAdLoader =
        InterstitialAdLoader(appCompatActivity.baseContext)

    override fun show() {
        interstitialAd?.let {
            // The event listener is attached only here, so shown, dismissed and clicked events are
            // routed for ads displayed through this method.
            it.setAdEventListener(this)
            it.show(appCompatActivity)
        }
    }

    override fun load() {
        interstitialLoader.loadAd(
            AdRequest.Builder(fullScreenBlock.code).build(),
            this
        )
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        interstitialLoaderListener?.onInterstitialFailure(error.description)
        interstitialLoaderListener = null
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        // A later successful load overwrites the stored ad.
        this.interstitialAd = interstitialAd
        interstitialLoaderListener?.onInterstitialLoaded()
        interstitialLoaderListener = null
    }

    override fun onAdShown() {
        interstitialDisplayingListener?.onShow()
    }

    override fun onAdDismissed() {
        interstitialDisplayingListener?.onClose()
    }

    override fun onAdClicked() {
        interstitialDisplayingListener?.onClick()
    }

    /**
     * Impressions are not forwarded; onShow comes from onAdShown instead.
     */
    override fun onAdImpression(impressionData: ImpressionData?) {}

    override fun onAdFailedToShow(adError: AdError) {
        // Reported to the displaying listener as an error, so the caller stops waiting.
        interstitialDisplayingListener?.onError(adError.description)
    }
}
