/*
 * Wraps a myTarget interstitial, with this object as the ad's listener: load results go to the
 * loader listener once before it is cleared, and display events go to the displaying listener.
 * Each load builds a new InterstitialAd and replaces the previous one, and show displays whichever
 * ad was built last.
 */
package ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.child

import androidx.appcompat.app.AppCompatActivity
import com.my.target.ads.InterstitialAd
import com.my.target.common.models.IAdLoadingError
import ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.base.BaseAdInterstitial
import ru.alnera.ads.models.adsdata.FullScreenBlock

internal class MyTargetAdInterstitial(
    appCompatActivity: AppCompatActivity,
    fullScreenBlock: FullScreenBlock
) : BaseAdInterstitial(appCompatActivity, fullScreenBlock), InterstitialAd.InterstitialAdListener {

    private var interstitialAd: InterstitialAd? = null

    override fun show() {
        interstitialAd?.show()
    }

    override fun load() {
        // The block code must parse as an Int; toInt throws NumberFormatException otherwise,
        // before any ad is created.
        val ad = InterstitialAd(fullScreenBlock.code.toInt(), appCompatActivity.baseContext)
        ad.setListener(this)
        ad.load()
        // The field is set as soon as loading starts, so show can reach an ad whose load has not
        // finished yet.
        interstitialAd = ad
    }

    /**
     * Video completion is not forwarded to either listener.
     */
    override fun onVideoCompleted(interstitialAd: InterstitialAd) {

    }

    override fun onLoad(interstitialAd: InterstitialAd) {
        interstitialLoaderListener?.onInterstitialLoaded()
        interstitialLoaderListener = null
    }

    override fun onNoAd(error: IAdLoadingError, interstitialAd: InterstitialAd) {
        interstitialLoaderListener?.onInterstitialFailure(error.message)
        interstitialLoaderListener = null
    }

    override fun onClick(interstitialAd: InterstitialAd) {
        interstitialDisplayingListener?.onClick()
    }

    override fun onFailedToShow(ad: InterstitialAd) {
        interstitialDisplayingListener?.onError("onFailedToShow")
    }

    override fun onDismiss(interstitialAd: InterstitialAd) {
        interstitialDisplayingListener?.onClose()
    }

    override fun onDisplay(interstitialAd: InterstitialAd) {
        interstitialDisplayingListener?.onShow()
    }
}
