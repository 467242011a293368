/*
 * Wraps a Google Mobile Ads AdView as an AbstractBanner. The view is built once with a fixed
 * AdSize.BANNER size and a listener, and getView always returns that same view. loadBanner starts
 * a request, and the base class learns its outcome only through the SDK callbacks that the
 * listener forwards to the inherited hooks.
 */
package ru.alnera.ads.banners.ad.google

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import ru.alnera.ads.banners.ad.base.AbstractBanner
import ru.alnera.ads.models.adsdata.BannerBlock
import ru.alnera.ads.utils.BannerSize

internal class GoogleBanner(
    appCompatActivity: AppCompatActivity,
    bannerSize: BannerSize,
    bannerBlock: BannerBlock
) : AbstractBanner(appCompatActivity, bannerSize, bannerBlock) {

    /**
     * The listener is attached at construction, before any loadAd call, so callbacks from the
     * first request are not missed.
     */
    private val adView = AdView(appCompatActivity).apply {
        id = View.generateViewId()
        setAdSize(AdSize.BANNER)
        adListener = object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                onClicked()
            }

            override fun onAdClosed() {
                super.onAdClosed()
                onClosed()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                notLoaded()
            }

            override fun onAdImpression() {
                super.onAdImpression()
                onShowed()
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                onLoaded()
            }

            // Opened and swipe-gesture clicks only run the SDK defaults and are not forwarded to
            // the base class.
            override fun onAdOpened() {
                super.onAdOpened()
            }

            override fun onAdSwipeGestureClicked() {
                super.onAdSwipeGestureClicked()
            }
        }
    }

    override fun getView(): View {
        return adView
    }

    override fun loadBanner() {
        // The ad unit id is taken from bannerBlock.code and is set before loadAd, which needs it
        // for the request.
        adView.adUnitId = bannerBlock.code
        adView.loadAd(AdRequest.Builder().build())
    }

}
