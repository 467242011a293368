/*
 * Rotates banner ads from several SDKs inside one horizontal LinearLayout, taking entries from a
 * queue of AdsData. showBanners starts the chain, and initialization resets the queue and counter
 * on the UI thread. tryToShowNextBanner then asks findAvailableBanner for the next entry that fits
 * and refreshes that wrapper. Wrappers report back through the BannersCallback methods: a failure
 * destroys the wrapper and moves on, and the first show of a banner also moves on, so more banners
 * can fill the row side by side. Both the callbacks and the search shrink the shared queue
 * temporaryArray.
 */
package alnera.ru.ctv.Advert.Managment.LimeBanners.banners

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.appodeal.ads.BannerView
import com.google.android.gms.ads.AdView
import com.my.target.ads.MyTargetView
import com.yandex.mobile.ads.banner.BannerAdView
import java.util.concurrent.CopyOnWriteArrayList
import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.StandaloneAds.banners.utils.PxToDp
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter
import alnera.ru.domain.models.config.AdsData
import alnera.ru.domain.utils.LogD

/**
 * One nullable field per provider holds that provider's current wrapper, so a scan can tell
 * whether that SDK already has a live view in the row.
 */
class BannersManager(private val activity: Activity, private val bannersDummy: LinearLayout) :
    BannersCallback {
    private var yandexBanner: YandexBanner? = null
    private var myTargetBanner: MyTargetBanner? = null
    private var admobBanner: AdmobBanner? = null
    private var appodealBanner: AppodealBanner? = null
    /**
     * bannersArray is the configured list, and temporaryArray is the working queue rebuilt from
     * it. The CopyOnWriteArrayList lets findAvailableBanner remove entries while iterating,
     * because the loop walks a snapshot.
     */
    private var bannersArray: ArrayList<AdsData> = arrayListOf()
    private var temporaryArray: CopyOnWriteArrayList<AdsData> = CopyOnWriteArrayList(bannersArray)
    var availableBanner: AbstractBanner? = null
    var isAvailableAds = false
    var callbackRemoved = false
    /**
     * Checked once at construction; when it is false, showBanners only hides the row.
     */
    var is_webview_installed = Utils.isWebViewAvailable(activity)
    /**
     * Bounds the retries in tryToShowNextBanner; initialization resets it to zero.
     */
    private var counter = 0

    /**
     * Returns true only when the new list differs by element-wise equals. The queue is not touched
     * here; it picks up the new list at the next destroyBanners.
     */
    fun setBannersArray(list: ArrayList<AdsData>): Boolean {
        val result = !bannersArray.equals(list)
        if (result) {
            bannersArray = list
        }
        return result
    }

    /**
     * The chain does not advance here; it advances in onAdShow. Removing the entry keeps later
     * scans from picking it again.
     */
    override fun onLoadSuccess(abstractBanner: AbstractBanner, itemAds: AdsData) {
        temporaryArray.remove(itemAds)
    }

    /**
     * Drops the entry and this provider's wrapper, then immediately tries the next queued entry.
     */
    override fun onLoadFailed(abstractBanner: AbstractBanner, itemAds: AdsData) {
        temporaryArray.remove(itemAds)
        destroyCurrentBanner(abstractBanner)
        tryToShowNextBanner()
    }

    override fun onAdShow(abstractBanner: AbstractBanner, itemAds: AdsData) {
        // The isShowing flag makes repeated show events for the same wrapper advance the chain and
        // report only once.
        if (!abstractBanner.isShowing) {
            abstractBanner.isShowing = true
            tryToShowNextBanner()
            // Only Yandex is reported here; MyTargetBanner sends its own show report from its
            // listener.
            if (abstractBanner is YandexBanner)
                AdvertasingStatisticsReporter.sendShowAds(
                    false,
                    AdvertasingStatisticsReporter.AdvertShowType.Channels,
                    AdvertasingStatisticsReporter.AdvertBlockType.Banner,
                    abstractBanner.yandex_block_name,
                    "",
                    ""
                )
        }
    }

    /**
     * Runs on the UI thread because it removes and creates banner views inside bannersDummy.
     */
    private fun initialization() {
        LogD.d(TAG, "initialization method was called")
        activity.runOnUiThread {
            destroyBanners()
            if (temporaryArray.isEmpty()) {
                temporaryArray = CopyOnWriteArrayList(bannersArray)
            }
            counter = 0
            tryToShowNextBanner()
        }
    }

    /**
     * With postNeed, the idle check runs later from the UI message queue. Without it, the chain
     * restarts at once.
     */
    fun showBanners(postNeed: Boolean) {
        if (is_webview_installed) {
            setDummyParams()
            if (postNeed) {
                callbackRemoved = false
                bannersDummy.post {
                    showRunnable.invoke()
                }
            } else {
                // Setting callbackRemoved makes any showRunnable that is still posted do nothing,
                // because of the guard in showRunnable.
                callbackRemoved = true
                bannersDummy.removeCallbacks {
                    showRunnable.invoke()
                }
                initialization()
            }
        }
        else {
            hideBannersDummy()
        }
    }

    // Restarts the banner chain when there is no banner or the current one is idle
    private val showRunnable: () -> Unit = {
        if (!callbackRemoved) {
            if ((availableBanner?.isLoading != true &&
                        (availableBanner?.isShowing != true)) ||
                availableBanner == null
            ) {
                initialization()
            }
        }
    }

    /**
     * Tears down all four wrappers and refills the queue from the full list, so the next scan
     * starts from the first configured entry.
     */
    fun destroyBanners() {
        yandexBanner?.destroyBanner()
        yandexBanner = null
        myTargetBanner?.destroyBanner()
        myTargetBanner = null
        admobBanner?.destroyBanner()
        admobBanner = null
        appodealBanner?.destroyBanner()
        appodealBanner = null
        temporaryArray = CopyOnWriteArrayList(bannersArray)
        availableBanner = null
    }

    fun hideBannersDummy() {
        bannersDummy.visibility = View.GONE
    }

    fun showBannersDummy() {
        bannersDummy.visibility = View.VISIBLE
    }

    private fun tryToShowNextBanner() {
        // findAvailableBanner may shrink temporaryArray during the scan, so each retry sees fewer
        // entries. Example: with 3 entries left and counter 0, a null result raises counter to 1
        // and retries; the retries stop once counter reaches the queue size.
        availableBanner = findAvailableBanner()
        // A null result means no entry fit. The recursion retries at most temporaryArray.size
        // times per initialization, because counter is reset there.
        availableBanner?.refreshBanner() ?: run {
            if (temporaryArray.isNotEmpty() && counter < temporaryArray.size) {
                counter++
                tryToShowNextBanner()
            }
        }
    }

    /**
     * Chooses the provider by the wrapper's type but destroys and clears the field held for that
     * provider. A null or unknown type does nothing.
     */
    private fun destroyCurrentBanner(abstractBanner: AbstractBanner?) {
        when (abstractBanner) {
            is YandexBanner -> {
                yandexBanner?.destroyBanner()
                yandexBanner = null
            }
            is MyTargetBanner -> {
                myTargetBanner?.destroyBanner()
                myTargetBanner = null
            }
            is AdmobBanner -> {
                admobBanner?.destroyBanner()
                admobBanner = null
            }
            is AppodealBanner -> {
                appodealBanner?.destroyBanner()
                appodealBanner = null
            }
        }
    }

    // Entries whose provider already holds a banner view are dropped from the queue
    private fun findAvailableBanner(): AbstractBanner? {
        // Computed once per scan, because the row's children do not change while the loop runs.
        val calculatedBannersWidth = calculateAllBannersWidth(bannersDummy)
        for (banner in temporaryArray) {
            when (banner.typeSdk) {
                "mytarget" -> {
                    val current = myTargetBanner
                    if (current != null) {
                        // A wrapper whose view is already null does not block the entry; it is
                        // replaced by a new wrapper below.
                        val isNotEmpty = !current.bannerIsNull()
                        if (isNotEmpty) {
                            temporaryArray.remove(banner)
                            continue
                        }
                    }
                    if (hasSpaceForAnotherBanner(
                            banner,
                            bannersDummy,
                            calculatedBannersWidth
                        )
                    ) {
                        myTargetBanner = MyTargetBanner(activity, bannersDummy, this, banner)
                        return myTargetBanner
                    }
                    // With no room left, the provider's wrapper and the entry are dropped and the
                    // scan ends with null. The recursion in tryToShowNextBanner then retries with
                    // the shorter queue.
                    destroyCurrentBanner(myTargetBanner)
                    temporaryArray.remove(banner)
                    return null
                }
                "yandex" -> {
                    val current = yandexBanner
                    if (current != null) {
                        val isNotEmpty = !current.bannerIsNull()
                        if (isNotEmpty) {
                            temporaryArray.remove(banner)
                            continue
                        }
                    }
                    // Same steps as the mytarget branch, applied to the Yandex wrapper.
                    if (hasSpaceForAnotherBanner(
                            banner,
                            bannersDummy,
                            calculatedBannersWidth
                        )
                    ) {
                        yandexBanner = YandexBanner(activity, bannersDummy, this, banner)
                        return yandexBanner
                    }
                    destroyCurrentBanner(yandexBanner)
                    temporaryArray.remove(banner)
                    return null
                }
                "google" -> {
                    val current = admobBanner
                    if (current != null) {
                        val isNotEmpty = !current.bannerIsNull()
                        if (isNotEmpty) {
                            temporaryArray.remove(banner)
                            continue
                        }
                    }
                    // Same steps as the mytarget branch, applied to the AdMob wrapper.
                    if (hasSpaceForAnotherBanner(
                            banner,
                            bannersDummy,
                            calculatedBannersWidth
                        )
                    ) {
                        admobBanner = AdmobBanner(activity, bannersDummy, this, banner)
                        return admobBanner
                    }
                    destroyCurrentBanner(admobBanner)
                    temporaryArray.remove(banner)
                    return null
                }
                "appodeal_banner" -> {
                    val current = appodealBanner
                    if (current != null) {
                        val isNotEmpty = !current.bannerIsNull()
                        if (isNotEmpty) {
                            temporaryArray.remove(banner)
                            continue
                        }
                    }
                    if (hasSpaceForAnotherBanner(
                            banner,
                            bannersDummy,
                            calculatedBannersWidth
                        )
                    ) {
                        appodealBanner = AppodealBanner(activity, bannersDummy, this, banner)
                        return appodealBanner
                    }
                    destroyCurrentBanner(appodealBanner)
                    temporaryArray.remove(banner)
                    return null
                }
                // An entry of an SDK not handled here is dropped so the later entries are tried.
                else -> temporaryArray.remove(banner)
            }
        }
        return null
    }

    /**
     * Sums each child's measured width scaled by the widthPercent of that provider's entry.
     * Unknown children, and providers without an entry, count at full width. Example: an AdView of
     * 600 px at 0.5 plus a MyTargetView of 400 px at 1.0 gives 300 + 400 = 700.
     */
    private fun calculateAllBannersWidth(bannersDummy: LinearLayout): Int {
        val childCount = bannersDummy.childCount
        var output = 0.0

        for (i in 0 until childCount) {
            val child = bannersDummy.getChildAt(i)
            val banner_percent = when (child) {
                is AdView -> {
                    admobBanner?.bannerAds?.widthPercent ?: 1.0
                }
                is MyTargetView -> {
                    myTargetBanner?.bannerAds?.widthPercent ?: 1.0
                }
                is BannerAdView -> {
                    yandexBanner?.bannerAds?.widthPercent ?: 1.0
                }
                is BannerView -> {
                    appodealBanner?.bannerAds?.widthPercent ?: 1.0
                }
                else -> {1.0}
            }

            val childWidth = (bannersDummy.getChildAt(i).measuredWidth * banner_percent)

            output += childWidth
        }
        return output.toInt()
    }

    private fun hasSpaceForAnotherBanner(
        bannerAds: AdsData,
        bannersDummy: LinearLayout,
        calculatedBannersWidth: Int
    ): Boolean {
        // The first banner is sized by its own widthPercent; once the row has children, the full
        // 320 base is required.
        val banner_percent = if (bannersDummy.childCount > 0) {
            1.0
        } else {
            // Throws if widthPercent is null while the row is empty.
            bannerAds.widthPercent!!
        }
        val minDistanceForNewBanner =
            PxToDp.convert(bannersDummy.context, (320 * banner_percent).toInt())
        // An appodeal_banner entry needs an empty row, and any other entry is refused while an
        // Appodeal wrapper exists, so Appodeal never shares the row.
        if (bannerAds.typeSdk == "appodeal_banner") {
            if (bannersDummy.childCount > 0) {
                return false
            }
        } else {
            if (appodealBanner != null) {
                return false
            }
        }
        // Example: a row measured at 1080 with 700 already used leaves 380. If the converted
        // minimum is 480, the check fails.
        return bannersDummy.measuredWidth - calculatedBannersWidth > minDistanceForNewBanner
    }

    private fun setDummyParams() {
        // Fixes the row height and centers its banners before each show.
        bannersDummy.layoutParams.height = PxToDp.convert(bannersDummy.context, 60)
        bannersDummy.gravity = Gravity.CENTER
    }

    companion object {
        private const val TAG = "BannersManager"
    }
}
