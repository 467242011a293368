/*
 * Shows a Google Mobile Ads banner in a given LinearLayout and reports its lifecycle. setParams
 * must run before refreshBanner. refreshBanner tears down any previous AdView, builds and
 * configures a new one, then starts a load. The view is only inserted into the container once the
 * listener hears that loading succeeded. Load results and impressions go to the BannersCallback
 * and the statistics reporter.
 */
package alnera.ru.ctv.Advert.Managment.LimeBanners.banners

import android.app.Activity
import android.widget.LinearLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter
import alnera.ru.domain.models.config.AdsData

class AdmobBanner(
    private val activity: Activity,
    private val dummy: LinearLayout,
    private val bannersCallback: BannersCallback,
    val bannerAds: AdsData
) : AbstractBanner() {

    /**
     * Identifier sent with every statistics event, e.g. type "admob" and code "X" give "admob:X".
     */
    private val google_block_name = "${bannerAds.typeIdentity}:${bannerAds.code}"

    private var banner: AdView? = null
    private var adSize: AdSize? = null
    private var bannerId: String? = null

    /**
     * Expects a non-null AdSize; any other value, including null, makes the cast throw.
     */
    override fun setParams(bannerId: String?, adSize: Any?) {
        this.bannerId = bannerId
        this.adSize = adSize as AdSize
    }

    override fun refreshBanner() {
        // Tearing down first means a refresh never leaves two AdViews alive or attached.
        destroyBanner()
        createBanner()
        initBanner()

        val adRequest: AdRequest = AdRequest.Builder().build()
        if (banner != null) {
            banner?.loadAd(adRequest)
        }
        isLoading = true
        AdvertasingStatisticsReporter.sendRequestAdvertasing(false,google_block_name)
    }

    /**
     * Detaches the view from the container before destroying it, then clears the field so
     * bannerIsNull reports true.
     */
    override fun destroyBanner() {
        banner?.let { banner ->
            dummy.removeView(banner)
            banner.destroy()
        }
        this.banner = null
    }

    override fun bannerIsNull(): Boolean {
        return banner == null
    }

    private fun createBanner() {
        banner = AdView(activity)
    }

    private fun initBanner() {
        // Falls back to a fixed unit id when the block has no code.
        banner?.adUnitId = bannerAds.code ?: "ca-app-pub-0000000000000000/0000000000"
        // Uses the standard banner size if no size was set.
        banner?.adSize = adSize ?: AdSize.BANNER

        banner?.adListener = object : AdListener() {
            override fun onAdClosed() {
                isShowing = false
            }

            override fun onAdFailedToLoad(exception: LoadAdError) {
                bannersCallback.onLoadFailed(this@AdmobBanner, bannerAds)
                AdvertasingStatisticsReporter.sendBadRecivied(false,google_block_name)
            }

            override fun onAdLoaded() {
                replaceBanner()
                bannersCallback.onLoadSuccess(this@AdmobBanner, bannerAds)
                AdvertasingStatisticsReporter.sendRecivied(false,google_block_name)
            }

            override fun onAdClicked() {
                // Clicks are reported through the same received event as successful loads.
                AdvertasingStatisticsReporter.sendRecivied(false,google_block_name)
            }

            override fun onAdOpened() {
            }

            override fun onAdImpression() {
                bannersCallback.onAdShow(this@AdmobBanner, bannerAds)
                AdvertasingStatisticsReporter.sendShowAds(false, AdvertasingStatisticsReporter.AdvertShowType.Channels,
                    AdvertasingStatisticsReporter.AdvertBlockType.Banner,google_block_name,"","")
            }
        }
    }

    /**
     * Removes AdViews already in the container so the newly loaded one takes their place.
     */
    private fun replaceBanner() {
        for (i in 0 until dummy.childCount) {
            if (dummy.getChildAt(i) is AdView) {
                dummy.removeView(dummy.getChildAt(i))
            }
        }


        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // Full-width banners go first; others are appended after existing children
        val count = when (dummy.childCount == 0 || bannerAds.widthPercent == 1.0) {
            true -> 0

            else -> dummy.childCount
        }

        // Example: a container with two non-AdView children and widthPercent 0.5 gives index 2, so
        // the banner is appended; widthPercent 1.0 gives index 0.
        dummy.addView(banner, count, params)


    }

}
