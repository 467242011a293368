/*
 * Wraps a Yandex BannerAdView so that it can be rebuilt, loaded and placed inside a host
 * LinearLayout. setParams must run first to supply the ad unit id and size. Each refreshBanner
 * call then tears down the previous view, builds and configures a new one and starts a load. Load,
 * failure, leave-app and impression events are passed to the BannersCallback and the statistics
 * reporters under one block name.
 */
package alnera.ru.ctv.Advert.Managment.LimeBanners.banners

import android.app.Activity
import android.widget.LinearLayout
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import alnera.ru.ctv.Statitics.AdRevenuePlacement
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter
import alnera.ru.ctv.Statitics.YandexMetricaCtv
import alnera.ru.domain.models.config.AdsData

class YandexBanner(
    private val activity: Activity,
    private val dummy: LinearLayout,
    private val bannersCallback: BannersCallback,
    val bannerAds: AdsData
) : AbstractBanner() {
    private var banner: BannerAdView? = null
    private var bannerSize: BannerAdSize? = null
    private var bannerId: String? = null
    /**
     * Joins typeIdentity and code with a colon, so typeIdentity "top" and code "A1" give "top:A1".
     * Every statistics report from this class uses this name.
     */
    val yandex_block_name = bannerAds.typeIdentity + ':' + bannerAds.code

    override fun setParams(bannerId: String?, adSize: Any?) {
        this.bannerId = bannerId
        // The cast throws unless adSize is a non-null BannerAdSize.
        this.bannerSize = adSize as BannerAdSize
    }

    /**
     * Detaches the listener before destroying the view, so callbacks from a stale view cannot
     * reach BannersCallback.
     */
    override fun destroyBanner() {
        banner?.let {
            dummy.removeView(banner)
            banner!!.bannerAdEventListener = null
            banner!!.destroy()
            banner = null
        }
    }

    /**
     * Order matters: the old view is removed, then a fresh view is built, configured and asked to
     * load. isLoading marks that a request is in progress.
     */
    override fun refreshBanner() {
        destroyBanner()
        createBanner()
        initBanner()

        val adRequest = AdRequest.Builder().build()
        banner?.loadAd(adRequest)
        isLoading = true
        AdvertasingStatisticsReporter.sendRequestAdvertasing(false, yandex_block_name)
    }

    override fun bannerIsNull(): Boolean {
        return banner == null
    }

    private fun createBanner() {
        banner = BannerAdView(activity)
    }

    private fun initBanner() {
        // When bannerAds has no code, the fixed literal id is used.
        banner?.adUnitId = bannerAds.code ?: "R-M-000000-0"
        // Without a size from setParams, the view falls back to a fixed 320x50 size.
        banner?.adSize = bannerSize ?: BannerAdSize.fixedSize(activity, 320, 50)
        // Fires on every layout pass of the view, so onAdShow can be reported more than once per
        // load.
        banner?.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            bannersCallback.onAdShow(this, bannerAds)
        }
        banner?.bannerAdEventListener =  object : BannerAdEventListener {
            override fun onAdLoaded() {
                // The view is attached to dummy before onLoadSuccess runs, so the callback sees it
                // in place.
                replaceBanner()
                bannersCallback.onLoadSuccess(this@YandexBanner, bannerAds)
                AdvertasingStatisticsReporter.sendRecivied(false, yandex_block_name)
            }

            override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                bannersCallback.onLoadFailed(this@YandexBanner, bannerAds)
                AdvertasingStatisticsReporter.sendBadRecivied(false, yandex_block_name)
            }

            override fun onAdClicked() {
            }

            override fun onLeftApplication() {
                AdvertasingStatisticsReporter.sendMoreDetails(false, yandex_block_name)
            }

            override fun onReturnedToApplication() {
            }

            override fun onImpression(impressionData: ImpressionData?) {
                // Revenue is reported only when the SDK supplies impression data.
                impressionData?.let {
                    YandexMetricaCtv.reportAdRevenue(
                        impressionData,
                        AdRevenuePlacement.BANNER,
                        bannerAds.code ?: "R-M-000000-0",
                        yandex_block_name
                    )
                }
            }

        }
    }

    private fun replaceBanner() {
        val childCount = dummy.childCount
        for (i in 0 until childCount) {
            val child = dummy.getChildAt(i)
            if (child is BannerAdView) {
                dummy.removeView(child)
            }
        }
        var index = 0
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // A full-width banner goes first; otherwise it is appended after the existing children
        index = if (dummy.childCount != 0 && bannerAds.widthPercent != 1.0) dummy.childCount else index
        dummy.addView(banner, index, layoutParams)
    }

}
