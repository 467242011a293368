/*
 * Holds the layout and event handling shared by concrete banners. A subclass supplies its ad view
 * through getView and starts loading in loadBanner. Its SDK callbacks then call the protected
 * hooks, which toggle visibility and forward events to the optional bannerListener.
 * addBannerToView puts an empty spacer view and a hidden wrapper holding the ad into the given
 * container, may resize that container, and records the spacer width. notLoaded reports that width
 * back.
 */
package ru.alnera.ads.banners.ad.base

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.yandex.mobile.ads.common.ImpressionData
import ru.alnera.ads.models.adsdata.BannerBlock
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.BannerSize
import ru.alnera.ads.utils.DpConverter

internal abstract class AbstractBanner(
    val appCompatActivity: AppCompatActivity,
    val bannerSize: BannerSize,
    val bannerBlock: BannerBlock,
)  {
    val bannerMaxWidth: Double
        get() = DpConverter.convertDpToPx(appCompatActivity, 320) + bannerSize.max

    val bannerMinWidth: Double
        get() = DpConverter.convertDpToPx(appCompatActivity, 320) + bannerSize.min

    /**
     * Holds the spacer width chosen in addBannerToView. It stays 0 if notLoaded runs before the
     * banner is placed.
     */
    private var wMinus = 0

    var bannerListener: BannerListener? = null

    /**
     * Its generated id is exposed as viewId, so other views can be positioned against the spacer.
     */
    private val fakeBannerView = View(appCompatActivity).apply {
        id = View.generateViewId()
    }

    /**
     * Starts GONE and becomes visible only in onLoaded, so an unloaded ad takes no space.
     */
    private val bannerView: RelativeLayout = RelativeLayout(appCompatActivity).apply {
        id = View.generateViewId()
        visibility = View.GONE
    }

    abstract fun loadBanner()

    val viewId: Int
        get() = fakeBannerView.id

    protected abstract fun getView(): View

    fun addBannerToView(relativeLayout: RelativeLayout, wExp: Int, id: Int? = null) {
        val wParent = relativeLayout.measuredWidth

        val w320 = DpConverter.convertDpToPx(appCompatActivity, 320)
        val h50 = DpConverter.convertDpToPx(appCompatActivity, 50)

        val wmax = (w320 * bannerSize.max).toInt()
        // Example at 3 px per dp with bannerSize.max 0.5: w320 is 960, wmax is 480 and h50 is 150.
        // If wParent is 1080 and wExp is 800, wDif is 280, so isExp holds, wMinus is 280 and the
        // container widens to 1280. If wExp is 400 instead, wDif is 680 and wMinus is 480; since
        // 960+400-200 = 1160 > 1080, the container is set to 960x150.
        val wDif = wParent - wExp
        val isExp = wDif < wmax

        wMinus = if (isExp) wDif else wmax

        addFakeView(relativeLayout, wMinus, h50, id)

        //// расширяем layout
        if (isExp) {
            val newWidth = wmax - wDif + wParent
            relativeLayout.layoutParams = LinearLayout.LayoutParams(newWidth, h50)
        }

        //// fix size + margin + 320dp
        if ((w320 + wExp + (wmax - wDif)) > wParent && !isExp) {
            relativeLayout.layoutParams = LinearLayout.LayoutParams(w320, h50)
        }

        bannerView.layoutParams = RelativeLayout.LayoutParams(w320, h50).apply {
            id?.let { addRule(RelativeLayout.START_OF, it) }
        }

        bannerView.addView(getView())
        relativeLayout.addView(bannerView)
    }

    private fun addFakeView(relativeLayout: RelativeLayout, w: Int, h: Int, id: Int? = null) {
        val params = RelativeLayout.LayoutParams(w, h).apply {
            id?.let { addRule(RelativeLayout.START_OF, it) }
        }

        fakeBannerView.layoutParams = params
        relativeLayout.addView(fakeBannerView)
    }

    protected fun onLoaded() {
        AdsLogger.i(TAG, "onLoaded $bannerBlock")

        bannerView.visibility = View.VISIBLE
        bannerListener?.sendReceived(this, bannerBlock)
    }

    protected fun onClicked() {
        AdsLogger.i(TAG, "onClicked $bannerBlock")
        bannerListener?.sendMoreDetails(bannerBlock)
    }

    protected fun onClosed() {
        AdsLogger.i(TAG, "onClosed $bannerBlock")

        bannerView.visibility = View.GONE
        fakeBannerView.visibility = View.GONE
    }

    protected fun notLoaded() {
        AdsLogger.e(TAG, "notLoaded $bannerBlock")

        bannerListener?.sendBadReceived(wMinus, bannerBlock)

        // Zeroing both widths collapses the slot. The null-safe calls cover a banner that was
        // never added to a layout, since its layout params are only set in addBannerToView.
        fakeBannerView.layoutParams?.width = 0
        bannerView.removeAllViews()
        bannerView.layoutParams?.width = 0
    }

    protected fun onShowed() {
        AdsLogger.v(TAG, "onShowed $bannerBlock")
        bannerListener?.sendShowAds(bannerBlock)
    }

    protected fun onImpressionData(impressionData: ImpressionData?) {
        impressionData
            ?.let { bannerListener?.onImpression(it, bannerBlock) }
            ?: let { AdsLogger.w(TAG, "onImpression nullable data") }
    }

    companion object {
        private const val TAG = "ads_banner_tag"
    }
}
