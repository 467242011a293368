/*
 * Adapts a myTarget MyTargetView to AbstractBanner, with the class itself acting as the view's
 * listener. onLoad, onNoAd, onShow and onClick map to the inherited hooks, while loadBanner sets
 * the slot and starts loading.
 */
package ru.alnera.ads.banners.ad.mytarget

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.my.target.ads.MyTargetView
import com.my.target.common.models.IAdLoadingError
import ru.alnera.ads.banners.ad.base.AbstractBanner
import ru.alnera.ads.models.adsdata.BannerBlock
import ru.alnera.ads.utils.BannerSize

internal class MyTargetBanner(
    appCompatActivity: AppCompatActivity,
    bannerSize: BannerSize,
    bannerBlock: BannerBlock
) : AbstractBanner(appCompatActivity, bannerSize, bannerBlock), MyTargetView.MyTargetViewListener {

    override fun getView(): View {
        return myTargetView
    }

    private val myTargetView: MyTargetView = MyTargetView(appCompatActivity).apply {
        id = View.generateViewId()
        // The size is fixed at 320x50 whatever the bannerSize argument holds.
        setAdSize(MyTargetView.AdSize.ADSIZE_320x50)
        setListener(this@MyTargetBanner)
    }

    override fun loadBanner() {
        try {
            // The slot id must be numeric. For a code such as "12a", toInt throws, load() is
            // skipped, and no listener callback follows, not even notLoaded.
            myTargetView.setSlotId(bannerBlock.code.toInt())
            myTargetView.load()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    override fun onLoad(banner: MyTargetView) {
        onLoaded()
    }

    override fun onNoAd(reason: IAdLoadingError, banner: MyTargetView) {
        notLoaded()
    }

    override fun onShow(banner: MyTargetView) {
        onShowed()
    }

    override fun onClick(banner: MyTargetView) {
        onClicked()
    }

}
