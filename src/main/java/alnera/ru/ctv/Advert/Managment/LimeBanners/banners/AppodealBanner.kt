/*
 * Drives an Appodeal banner inside a LinearLayout and keeps re-requesting it. refreshBanner adds
 * the SDK banner view to the container, initializes the SDK with the block's code and manual
 * caching, then caches an ad. onBannerLoaded shows the ad. After it is shown, or if showing fails,
 * the timer is restarted, and onTick caches again. destroyBanner stops the timer, destroys the SDK
 * banner and detaches the view; after that requestBanner does nothing because banner is null.
 */
package alnera.ru.ctv.Advert.Managment.LimeBanners.banners

import android.app.Activity
import android.widget.LinearLayout

import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerCallbacks
import com.appodeal.ads.BannerView
import com.google.android.gms.ads.AdSize

import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter
import alnera.ru.domain.models.config.AdsData
import alnera.ru.domain.utils.LogD
import alnera.ru.domain.utils.timer.Timer
import alnera.ru.domain.utils.timer.TimerInterface

/**
 * Delay handed to the timer before the next cache request.
 */
private const val REQUEST_TIME = 15L

class AppodealBanner(
    private val activity: Activity,
    private val dummy: LinearLayout,
    private val bannersCallback: BannersCallback,
    val bannerAds: AdsData
) : AbstractBanner(), BannerCallbacks,
    TimerInterface {

    private val blockName = "${bannerAds.typeIdentity}:${bannerAds.code}"

    private var banner: BannerView? = null
    private var adSize: AdSize? = null
    private var bannerId: String? = null

    /**
     * Restarted after each show attempt and stopped in destroyBanner.
     */
    private val requestTimer = Timer()


    override fun setParams(bannerId: String?, adSize: Any?) {
        this.bannerId = bannerId
        this.adSize = adSize as AdSize
    }

    override fun refreshBanner() {
        LogD.d("AppodealTest", "[refreshBanner] can show: ${Appodeal.canShow(Appodeal.BANNER)}")

        // The view must exist before requestBanner runs, since that method skips caching while
        // banner is null.
        createBannerView()

        LogD.d("AppodealTest", "[refreshBanner] initialize")

        // With auto-caching off, ads load only when requestBanner calls cache.
        Appodeal.setAutoCache(Appodeal.BANNER, false)
        Appodeal.setTesting(false)
        // Registers this object, so the banner callbacks below receive the SDK's events.
        Appodeal.setBannerCallbacks(this)
        Appodeal.initialize(activity, bannerAds.code, Appodeal.BANNER, null) //AppodealKey

        requestBanner()
    }

    override fun destroyBanner() {

        requestTimer.stop()

        LogD.d("AppodealTest", "[destroyBanner] [banner: $banner]")

        Appodeal.destroy(Appodeal.BANNER)

        // Clearing the field makes bannerIsNull true and disables further requests.
        if (banner != null) dummy.removeView(banner)
        banner = null
    }

    override fun bannerIsNull(): Boolean {
        return banner == null
    }

    private fun createBannerView() {

        LogD.d("AppodealTest", "[createBannerView]")

        banner = Appodeal.getBannerView(activity)
        // Assumes the SDK returns a view; a null here throws.
        dummy.addView(banner!!)
    }

    override fun onBannerClicked() {
        AdvertasingStatisticsReporter.sendMoreDetails(false, blockName)
        LogD.d("AppodealTest", "[onBannerClicked]")
    }

    override fun onBannerExpired() {
        LogD.d("AppodealTest", "[onBannerExpired]")
    }

    /**
     * Clears the loading flag and notifies the owner; no timer is started here.
     */
    override fun onBannerFailedToLoad() {
        isLoading = false
        bannersCallback.onLoadFailed(this, bannerAds)
        AdvertasingStatisticsReporter.sendBadRecivied(false, blockName)

        LogD.d("AppodealTest", "[onBannerFailedToLoad]")
    }

    override fun onBannerLoaded(height: Int, isPrecache: Boolean) {

        isLoading = false

        LogD.d("AppodealTest", "[onBannerLoaded] onBannerLoaded | banner = $banner")

        // Shows only while the view is still held, i.e. destroyBanner has not run since the
        // request.
        if (banner != null) {
            Appodeal.show(activity, Appodeal.BANNER)

            AdvertasingStatisticsReporter.sendShowAds(false, AdvertasingStatisticsReporter.AdvertShowType.Channels,
                AdvertasingStatisticsReporter.AdvertBlockType.Banner,blockName,"","")
        }
    }

    override fun onBannerShowFailed() {
        // A failed show is retried after the same delay as a successful one.
        requestTimer.run(REQUEST_TIME, false)
        LogD.d("AppodealTest", "[onBannerShowFailed]")
    }

    override fun onBannerShown() {
        LogD.d("AppodealTest", "[onBannerShown]")
        requestTimer.run(REQUEST_TIME, false)
    }

    /**
     * Each timer tick caches a fresh ad, continuing the show/request cycle.
     */
    override fun onTick() {
        requestBanner()
    }

    private fun requestBanner() {

        if (banner != null) {
            LogD.d("AppodealTest", "[requestBanner]")
            Appodeal.cache(activity, Appodeal.BANNER)
            isLoading = true
            AdvertasingStatisticsReporter.sendRequestAdvertasing(false,blockName)
        }

    }

}
