/*
 * Wraps one myTarget MyTargetView for a single AdsData entry. refreshBanner replaces any earlier
 * view with a fresh one, sets its slot, size and listener, starts loading and reports the request.
 * The listener forwards load, no-ad and show events to the BannersCallback owner and reports each
 * to the statistics reporter. The view is added to the shared row only in onLoad, so it enters the
 * layout only after content arrives.
 */
package alnera.ru.ctv.Advert.Managment.LimeBanners.banners

import android.app.Activity
import android.widget.LinearLayout
import com.my.target.ads.MyTargetView
import com.my.target.common.models.IAdLoadingError
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter
import alnera.ru.domain.models.config.AdsData

class MyTargetBanner(
    private val activity: Activity,
    private val dummy: LinearLayout,
    private val bannersCallback: BannersCallback,
    val bannerAds: AdsData
) : AbstractBanner() {
    private var banner: MyTargetView? = null
    private var bannerId: String? = null
    private var bannerSize: MyTargetView.AdSize? = null
    /**
     * Identifies this block in every statistics call.
     */
    private val mytarget_block_name = "${bannerAds.typeIdentity}:${bannerAds.code}"

    /**
     * The cast throws for any value that is not a MyTargetView.AdSize, null included.
     */
    override fun setParams(bannerId: String?, adSize: Any?) {
        this.bannerId = bannerId
        bannerSize = adSize as MyTargetView.AdSize
    }

    /**
     * destroyBanner runs first so each wrapper owns at most one view. The listener is attached
     * before load so no event is missed.
     */
    override fun refreshBanner() {
        destroyBanner()
        createBanner()
        initBanner()
        banner?.load()
        isLoading = true
        AdvertasingStatisticsReporter.sendRequestAdvertasing(
            false,
            mytarget_block_name
        )
    }

    /**
     * The listener is detached before destroy so events arriving late cannot reach the manager.
     */
    override fun destroyBanner() {
        banner?.let {
            dummy.removeView(it)
            it.setListener(null)
            it.destroy()
            banner = null
        }
    }

    override fun bannerIsNull(): Boolean {
        return banner == null
    }

    private fun createBanner() {
        banner = MyTargetView(activity)
    }

    private fun initBanner() {
        // Used when code is null or not an integer, because the parse failure is swallowed.
        var slotId = 1004676
        try {
            slotId = bannerAds.code!!.toInt()
        } catch (ignore: Exception) {
        }
        banner?.slotId = slotId
        // Falls back to 320x50 when setParams was never called.
        banner?.adSize = bannerSize ?: MyTargetView.AdSize.ADSIZE_320x50
        banner?.listener = object : MyTargetView.MyTargetViewListener {
            override fun onLoad(myTargetView: MyTargetView) {
                replaceBanner()
                AdvertasingStatisticsReporter.sendRecivied(
                    false,
                    mytarget_block_name
                )
                bannersCallback.onLoadSuccess(this@MyTargetBanner, bannerAds)
            }

            override fun onNoAd(iAdLoadingError: IAdLoadingError, myTargetView: MyTargetView) {
                // The manager destroys this wrapper before the failure statistic is sent.
                bannersCallback.onLoadFailed(this@MyTargetBanner, bannerAds)
                AdvertasingStatisticsReporter.sendBadRecivied(
                    false,
                    mytarget_block_name
                )
            }

            override fun onShow(myTargetView: MyTargetView) {
                bannersCallback.onAdShow(this@MyTargetBanner, bannerAds)
                AdvertasingStatisticsReporter.sendShowAds(
                    false,
                    AdvertasingStatisticsReporter.AdvertShowType.Channels,
                    AdvertasingStatisticsReporter.AdvertBlockType.Banner,
                    mytarget_block_name,
                    "",
                    ""
                )
            }

            override fun onClick(myTargetView: MyTargetView) {
                AdvertasingStatisticsReporter.sendMoreDetails(
                    false,
                    mytarget_block_name
                )
            }
        }
    }

    /**
     * Removes any other MyTargetView from the row, then inserts this one. A full-width entry, or
     * one entering an empty row, goes first; any other entry is appended. Example: a row holding
     * one AdView and widthPercent 0.5 gives index 1.
     */
    private fun replaceBanner() {
        for (i in 0 until dummy.childCount) {
            if (dummy.getChildAt(i) is MyTargetView) {
                dummy.removeView(dummy.getChildAt(i))
            }
        }
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val index = if (dummy.childCount == 0 || bannerAds.widthPercent == 1.0) {
            0
        } else {
            dummy.childCount
        }
        dummy.addView(banner, index, lp)
    }
}
