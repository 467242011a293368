/*
 * Wraps an AppLovin MAX banner in the shared AbstractBanner flow. One MaxAdView is built per
 * instance. Its listener turns SDK callbacks into the base class hooks: load success calls
 * onLoaded, display calls onShowed, click calls onClicked and load failure calls notLoaded. Hide,
 * display failure and collapse each call onClosed. loadBanner first makes sure the SDK is
 * initialized with the block's key, and only then asks the view to load.
 */
package ru.alnera.ads.banners.ad.applovin

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdk
import ru.alnera.ads.ad.initialize
import ru.alnera.ads.banners.ad.base.AbstractBanner
import ru.alnera.ads.models.adsdata.BannerBlock
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.BannerSize
import ru.alnera.ads.utils.DpConverter

internal class ApplovinBanner(
    appCompatActivity: AppCompatActivity,
    bannerSize: BannerSize,
    bannerBlock: BannerBlock,
) : AbstractBanner(
    appCompatActivity = appCompatActivity,
    bannerSize = bannerSize,
    bannerBlock = bannerBlock,
) {

    /**
     * This is the SDK singleton for the activity's context. Its isInitialized flag decides which
     * path loadBanner takes.
     */
    private val applovinSdk: AppLovinSdk = AppLovinSdk.getInstance(appCompatActivity)

    private val adView: MaxAdView = MaxAdView(
        bannerBlock.code,
        appCompatActivity
    ).apply {
        // The view is always 320x50 dp, whatever bannerSize says. The base class sizes the
        // surrounding container on its own.
        layoutParams = FrameLayout.LayoutParams(
            DpConverter.convertDpToPx(appCompatActivity, 320),
            DpConverter.convertDpToPx(appCompatActivity, 50)
        )

        setListener(object : MaxAdViewAdListener {

            override fun onAdLoaded(ad: MaxAd) {
                AdsLogger.i(message = "ApplovinBanner onAdLoaded for ${this@ApplovinBanner.hashCode()}")

                onLoaded()
            }

            override fun onAdDisplayed(ad: MaxAd) {
                onShowed()
            }

            override fun onAdHidden(ad: MaxAd) {
                AdsLogger.i(message = "ApplovinBanner onAdHidden for ${this@ApplovinBanner.hashCode()}")

                // Only hiding also destroys the SDK view. Display failure and collapse just
                // collapse the shared containers.
                destroy()
                onClosed()
            }

            override fun onAdClicked(ad: MaxAd) {
                onClicked()
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                notLoaded()
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                AdsLogger.i(message = "ApplovinBanner onAdDisplayFailed for ${this@ApplovinBanner.hashCode()}")
                onClosed()
            }

            override fun onAdExpanded(ad: MaxAd) {}

            override fun onAdCollapsed(ad: MaxAd) {
                AdsLogger.i(message = "ApplovinBanner onAdCollapsed for ${this@ApplovinBanner.hashCode()}")
                onClosed()
            }
        })
    }

    override fun getView(): View {
        return adView
    }

    fun destroy() {
        adView.destroy()
    }

    private fun loadNow(banner: ApplovinBanner) {
        banner.adView.loadAd()
    }

    /**
     * If the SDK is not initialized and the block has no key, the load fails at once through
     * notLoaded. With a key, loading is deferred to the callback passed to initialize.
     */
    override fun loadBanner() {
        if (!applovinSdk.isInitialized) {
            if (bannerBlock.applovinSdkKey == null) {
                notLoaded()
                return
            } else {
                applovinSdk.initialize(bannerBlock.applovinSdkKey, appCompatActivity) {
                    loadNow(this)
                }
            }
        } else {
            loadNow(this)
        }
    }
}
