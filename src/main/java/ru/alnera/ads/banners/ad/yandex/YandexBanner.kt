/*
 * Adapts a Yandex Mobile Ads BannerAdView to AbstractBanner, with the class itself as the event
 * listener. loadBanner builds a request keyed by bannerBlock.code, and the SDK's load, failure,
 * click and impression events are forwarded to the inherited hooks.
 */
package ru.alnera.ads.banners.ad.yandex

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import ru.alnera.ads.banners.ad.base.AbstractBanner
import ru.alnera.ads.models.adsdata.BannerBlock
import ru.alnera.ads.utils.BannerSize

internal class YandexBanner(
    appCompatActivity: AppCompatActivity,
    bannerSize: BannerSize,
    bannerBlock: BannerBlock
) : AbstractBanner(appCompatActivity, bannerSize, bannerBlock), BannerAdEventListener {

    private val bannerAdView: BannerAdView = BannerAdView(appCompatActivity).apply {
        id = View.generateViewId()
        // The size is fixed at 320 by 50 through BannerAdSize.fixed, independent of the bannerSize
        // argument.
        setAdSize(BannerAdSize.fixed(appCompatActivity, 320, 50))
        setBannerAdEventListener(this@YandexBanner)
    }

    override fun loadBanner() {
        bannerAdView.loadAd(
            AdRequest.Builder(bannerBlock.code).build()
        )
    }

    override fun getView(): View {
        return bannerAdView
    }

    override fun onAdClicked() {
        onClicked()
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        notLoaded()
    }

    override fun onAdLoaded() {
        onLoaded()
    }

    /**
     * An impression first reports the show, then passes on the SDK's impression data, which may be
     * null.
     */
    override fun onImpression(impressionData: ImpressionData?) {
        onShowed()
        onImpressionData(impressionData)
    }

    fun destroy() {
        bannerAdView.destroy()
    }
}
